/*
 * Shows the Imagina fan list and drives the Bluetooth pairing flow from it. onCreateView builds
 * the view binding by hand. onViewCreated attaches the injected adapter and layout manager,
 * connects the adapter's menu, attention, pair and status callbacks to handler objects, and
 * launches collectUiStateJob in lifecycleScope. It then either rechecks the paired status, if the
 * shared view model already holds a connected device id, or posts the event that asks for
 * Bluetooth and location. The Bluetooth screen's result either starts a scan or shows a dialog.
 * onFanListReceived replaces the list with the single device it is given.
 */
package app.fan.imagina

import app.viewmodel.ProfileFormViewModel

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.communication.CommunicationArgs
import app.dashboard2.ImaginaDashboardViewModel
import app.databinding.FragmentImaginaFanListBinding
import app.db.Device
import app.devices.FanItem
import app.dialog.MessageDialog
import app.dialog.ProgressDialog
import app.logging.Logger2
import app.ui.state.DeviceEvent
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.AvailableFanAdapter
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Fragment used to display Imagina fan list
 */
@AndroidEntryPoint
class ImaginaFanListFragment : HiltDashboardFragmentBase() {

    var communicationArgs: CommunicationArgs? = null
    var bluetoothManager: BluetoothManager? = null
    /**
     * Assigned only in onCreateView, so reading it earlier throws.
     */
    lateinit var binding: FragmentImaginaFanListBinding
    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager
    @Inject
    lateinit var editFanNameBottomSheetFragment: SelectionBottomSheet
    @Inject
    lateinit var imaginaFanListAdapter: AvailableFanAdapter
    /**
     * Keeps the collector from onViewCreated so that a recreated view cancels the old one first,
     * and only one collector runs per fragment instance.
     */
    private var scanJob: Job? = null

    @Inject
    lateinit var noDeviceFoundDialog: MessageDialog
    @Inject
    lateinit var unpairSuccessDialog: MessageDialog
    @Inject
    lateinit var pairingFailedDialog: MessageDialog
    @Inject
    lateinit var confirmationDialog: MessageDialog
    @Inject
    lateinit var progressDialog2: ProgressDialog

    /**
     * Both delegates use the activity's ViewModelStore and the same class, so viewModel and
     * dashboardViewModel are one shared instance.
     */
    val viewModel: ImaginaDashboardViewModel by activityViewModels()
    val dashboardViewModel: ImaginaDashboardViewModel by activityViewModels()
    val pairingViewModel: ProfileFormViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bluetoothManager =
            requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

        with(binding.rvFanList) {
            adapter = imaginaFanListAdapter
            layoutManager = linearLayoutManager
        }

        // A paired fan's menu (rename, unpair), an unpaired fan's blink (attention) and pair (association) buttons.
        imaginaFanListAdapter.onMenuClick = FanMenuBuilder(this)
        imaginaFanListAdapter.onAttentionClick = ActivateAttentionModeLambda(this)
        imaginaFanListAdapter.onPairClick = AssociationRequestLambda(this)
        imaginaFanListAdapter.onStatusClick = FanDashboardNavigator(this)

        scanJob?.cancel()
        scanJob = lifecycleScope.launch {
            collectUiStateJob(this@ImaginaFanListFragment)
        }

        // With a device id already stored on the shared view model, the setup flow is skipped and
        // only the paired status is rechecked.
        if (viewModel.connectedDeviceId != null) {
            viewModel.checkPairedStatus()
        } else {
            // A first open asks for Bluetooth and location, then scans for the bridge fan and joins the mesh.
            viewModel.postCommunicationState(DeviceEvent.EnableBluetoothLocation)
        }
        // The list's button looks for fans not yet in the mesh, to pair another one.
        binding.btnSave.setOnClickListener { viewModel.postCommunicationState(DeviceEvent.DiscoverDevices) }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden list takes no layout space.
     */
    fun setListVisible(visible: Boolean) {
        binding.rvFanList.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment keeps the injected adapter and layout manager after its view is destroyed.
        // Detaching them stops them from referencing the destroyed RecyclerView.
        binding.rvFanList.layoutManager = null
        binding.rvFanList.adapter = null
    }

    override fun onPause() {
        Logger2.debug("ImaginaFanListFragment", "onPause")
        super.onPause()
        // Closes the inherited progress dialog so it does not stay shown once the fragment is
        // paused.
        progressDialog.dismiss()
    }
    fun onFanListReceived(device: Device) {
        // The list is replaced, not appended to. After this call the adapter holds only this one
        // device.
        val fanItems = mutableListOf<FanItem>()
        fanItems.add(
            FanItem(
                device.deviceHashcode,
                device.deviceId,
                device.deviceName,
                true
            )
        )

        imaginaFanListAdapter.fans = fanItems
        imaginaFanListAdapter.notifyDataSetChanged()
    }

    /**
     * Registered as a property initializer, during construction, which is before the fragment is
     * created, as registerForActivityResult requires. It passes finishOnClose as false, so
     * refusing Bluetooth shows the no-Bluetooth dialog but keeps the activity open.
     */
    val enableBluetoothLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onActivityResultCallback(
                result.resultCode,
                R.string.dialog_no_bluetooth_title,
                R.string.dialog_no_bluetooth_message,
                false
            )
        }

    /**
     * Back from the Bluetooth/location screen: on RESULT_OK the scan starts; otherwise a dialog
     * with [titleRes] and [messageRes] says why, and [finishOnClose] leaves the dashboard with it.
     */
    fun onActivityResultCallback(resultCode: Int, titleRes: Int, messageRes: Int, finishOnClose: Boolean) {
        if (resultCode == Activity.RESULT_OK) {
            viewModel.postCommunicationState(DeviceEvent.ScanLeDevices)
            return
        }
        confirmationDialog.configure(getString(titleRes), getString(messageRes), getString(R.string.ok))
        // onPositive is reassigned on each call, so this shared dialog runs the latest caller's
        // action.
        confirmationDialog.onPositive = {
            confirmationDialog.dismiss()
            if (finishOnClose) requireActivity().finish()
        }
        confirmationDialog.show()
    }

    /**
     * function to prepare views which is part of binding
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_imagina_fan_list, container, false)
        // Same stepwise check as the adapter. For example, if btn_save and pb_scan exist but
        // rv_fan_list does not, the exception names rv_fan_list.
        var missingId = R.id.btn_save
        val saveButton = ViewBindings.findChildViewById<Button>(view, R.id.btn_save)
        if (saveButton != null) {
            missingId = R.id.pb_scan
            val scanProgress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.pb_scan)
            if (scanProgress != null) {
                missingId = R.id.rv_fan_list
                val fanList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_fan_list)
                if (fanList != null) {
                    binding = FragmentImaginaFanListBinding(view as ConstraintLayout, saveButton, scanProgress, fanList, 2)
                    return binding.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        private const val DEFAULT_STATE = 0
    }
}
