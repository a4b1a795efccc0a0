/*
 * The heater's device state decides the transport. Scanning opens the permission screen and, once
 * allowed, a BLE scan. Disconnected starts Wi-Fi, Paired starts Wi-Fi direct at the product's
 * default address, and Connecting disconnects and closes the screen. The scan state drives the
 * progress dialog and starts BLE communication with the device that was found. The warning state
 * shows or hides the warning view. refreshDashboard sets the device state back to Disconnected,
 * which starts the chain over.
 */
package com.lorriro.smart.view.heater.iris

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.alert.ScanState
import app.alert.WarningState
import app.base.DashboardBaseActivity
import app.communication.CommunicationArgs
import app.dashboard2.BaseDashboardViewModel
import app.databinding.WarningDialogBinding
import app.state.DeviceState
import app.util.getProductWifiDefault
import com.lorriro.smart.view.custom.VgWarningDialog
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import heater.ui.ActivityInjector
import heater.ui.DeviceScanCallback
import heater.ui.HeaterDashboardViewModel
import heater.ui.HideWarningDialogAction
import heater.ui.localizedWarningCoroutine
import heater.ui.scanLeDevicesCoroutine
import heater.ui.wiFiDirectInitCoroutine
import heater.ui.showWarningAlertCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Dashboard of an Iris (or Pebble) water heater: it connects over Bluetooth or Wi-Fi as the view
 * model's device state asks, shows the connection progress and the heater's warnings, and hosts
 * the heater navigation graph.
 */
open class HeaterDashboardActivity : DashboardBaseActivity(), GeneratedComponentManager<Any> {


    /**
     * It is open so a subclass can supply its own view model. Code that must follow an override
     * should go through getDashboardViewModel.
     */
    open val viewModel: HeaterDashboardViewModel by viewModels()

    lateinit var binding: WarningDialogBinding

    /**
     * Registered as a property initializer, before the activity starts, as
     * registerForActivityResult requires. Any result other than RESULT_OK, including a cancel,
     * ends in ConnectionFailed with unable_to_find_product.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) startBleScan()
            else viewModel.setMainState(ScanState.ConnectionFailed(R.string.unable_to_find_product))
        }

    /**
     * Lazy, so the component manager is first built when inject asks for generatedComponent.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    /**
     * The listener calls the open inject(), so a subclass's override is the one that runs.
     */
    init {
        // Fields are injected once a context is attached, before onCreate reads them.
        addOnContextAvailableListener { inject() }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** The demo subclass overrides this with its own injector. */
    open fun inject() {
        (generatedComponent() as ActivityInjector).injectHeaterDashboardActivity(this)
    }

    open fun getDashboardViewModel(): HeaterDashboardViewModel = viewModel

    /**
     * The base class gets the view model through getDashboardViewModel, so overriding either that
     * method or viewModel changes what the base class sees.
     */
    override fun getBaseViewModel(): BaseDashboardViewModel = getDashboardViewModel()

    override fun getToolbar(): Toolbar = binding.toolbar

    override fun getTopLevelDestinationsId(): Int = R.id.fragment_heater_dashboard

    override fun getNavGraphId(): Int = R.navigation.heater_navigation

    /**
     * missingId follows the lookup that is pending, so the exception names the first view that is
     * absent. For example, if the toolbar is found but warningDialog is not, the message names
     * R.id.warningDialog.
     */
    override fun createRootLayout(): ConstraintLayout {
        val view = layoutInflater.inflate(R.layout.activity_heater_dashboard, null, false)
        var missingId = R.id.toolbar
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, missingId)
        if (toolbar != null) {
            missingId = R.id.warningDialog
            val warningDialog = ViewBindings.findChildViewById<VgWarningDialog>(view, missingId)
            if (warningDialog != null) {
                binding = WarningDialogBinding(view as ConstraintLayout, toolbar, warningDialog, 1)
                return view
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Three collectors run independently on lifecycleScope, and each lasts until the activity is
     * destroyed.
     */
    override fun collectStates() {
        lifecycleScope.launch {
            viewModel.sendStateFlowAlt.collect {
                when (it) {
                    // The permission screen's result goes to permissionLauncher, which starts the
                    // BLE scan only on RESULT_OK.
                    DeviceState.Scanning -> permissionLauncher.launch(
                        Intent(this@HeaterDashboardActivity, VgPermissionActivity::class.java)
                            .putExtra("PERMISSION_TYPE", VgPermissionActivity.PERMISSION_BT)
                    )
                    DeviceState.Disconnected ->
                        viewModel.initWiFiCommunication(CommunicationArgs(this@HeaterDashboardActivity, myProduct))
                    // The IP address and port come from the product's default Wi-Fi settings, not
                    // from a scan.
                    DeviceState.Paired -> myProduct.getProductWifiDefault(this@HeaterDashboardActivity).let { direct ->
                        wiFiDirectInitCoroutine(viewModel, CommunicationArgs(this@HeaterDashboardActivity, myProduct,
                            ipAddress = direct.ipAddress, port = direct.port))
                    }
                    // This state disconnects and then closes the dashboard.
                    DeviceState.Connecting -> {
                        viewModel.disconnect()
                        finish()
                    }
                    else -> {}
                }
            }
        }
        lifecycleScope.launch {
            viewModel.mainStateFlow.collect {
                when (it) {
                    ScanState.Started -> {
                        progressDialog.show()
                        progressDialog.updateTitle(getString(R.string.connecting_product))
                    }
                    is ScanState.ScanningFinished -> {
                        // The scan is stopped before BLE communication starts with the device the
                        // scan found.
                        viewModel.stopLeScan()
                        viewModel.initBleCommunication(
                            CommunicationArgs(this@HeaterDashboardActivity, myProduct, it.bluetoothDevice.toDeviceModel())
                        )
                    }
                    is ScanState.ConnectionFailed -> {
                        progressDialog.dismiss()
                        // The snackbar's retry action is HeaterDashboardExitAction.
                        showSnackbarWithRetry(getString(it.errorMessage), HeaterDashboardExitAction(this@HeaterDashboardActivity))
                    }
                    ScanState.Initial, ScanState.Stopped, ScanState.Cancelled -> progressDialog.dismiss()
                }
            }
        }
        lifecycleScope.launch {
            viewModel.warningStateFlow.collect { showWarning(it) }
        }
    }

    /** Drops the channel and starts it again from the device state. */
    fun refreshDashboard() {
        viewModel.disconnect()
        // The device-state collector answers Disconnected by starting Wi-Fi communication, so this
        // call reconnects over Wi-Fi.
        viewModel.sendStateFlowAlt.value = DeviceState.Disconnected
    }

    private fun startBleScan() {
        viewModel.bluetoothAdapter = ContextCompat.getSystemService(this, BluetoothManager::class.java)?.adapter
        // The adapter is null on hardware without Bluetooth. In that case, no scan starts and the
        // error goes through the scan state.
        if (viewModel.bluetoothAdapter == null) {
            viewModel.setMainState(ScanState.ConnectionFailed(R.string.bluetooth_does_not_support))
            return
        }
        viewModel.leScanCallback = DeviceScanCallback(viewModel)
        // The scope has its own Job, so the activity's lifecycle does not cancel it. The view
        // model holds it as scanJob, and Started is posted only after the callback and the job are
        // in place.
        viewModel.scanJob = CoroutineScope(Job() + Dispatchers.Main).launch { scanLeDevicesCoroutine(viewModel) }
        viewModel.setMainState(ScanState.Started)
    }

    /**
     * title and message are string resource ids. HiddenWarning hides the view and returns early,
     * so none of the setup below runs for it.
     */
    private fun showWarning(state: WarningState) {
        val (title, message) = when (state) {
            WarningState.HiddenWarning -> {
                binding.warningDialog.visibility = View.GONE
                return
            }
            is WarningState.EnergyLimitReached -> state.title to state.message
            is WarningState.PowerSavingEnabled -> state.title to state.message
            is WarningState.SterilizingModeEnabled -> state.title to state.message
            is WarningState.DryHeat -> state.title to state.message
            is WarningState.RelayWeld -> state.title to state.message
            is WarningState.RTCError -> state.title to state.message
            is WarningState.OverHeating -> state.title to state.message
            is WarningState.IPHighCutOff -> state.title to state.message
            is WarningState.IPLowCutOff -> state.title to state.message
            is WarningState.SensorOpen -> state.title to state.message
            is WarningState.SensorShort -> state.title to state.message
            is WarningState.HeaterCoilOpenState -> state.title to state.message
        }
        // An energy limit is cleared on the device from the warning's button.
        val onConfirm: (() -> Unit)? =
            if (state is WarningState.EnergyLimitReached) ({ viewModel.resetEnergyLimitCounter() }) else null
        binding.warningDialog.setWarningTitle(getString(title))
        binding.warningDialog.setWarningDescription(getString(message))
        binding.warningDialog.setButtonText(getString(R.string.ok))
        // onConfirm is null for every warning except EnergyLimitReached.
        binding.warningDialog.setOnButtonClickListener(HideWarningDialogAction(onConfirm, this))
        binding.warningDialog.visibility = View.VISIBLE
        // Each warning shown launches these two coroutines again.
        lifecycleScope.launch { showWarningAlertCoroutine(this@HeaterDashboardActivity) }
        lifecycleScope.launch { localizedWarningCoroutine(this@HeaterDashboardActivity, message) }
    }

    override fun onPause() {
        super.onPause()
        // Dismissed here so the progress dialog is not left showing while the screen is not in
        // front.
        progressDialog.dismiss()
    }
}
