/*
 * Lets the user pick a device to reconfigure a product, then sends a configure request for it.
 * onCreate reads the product and a reconfigure flag from the arguments and copies values from the
 * activity-scoped AddProductViewModel into the fragment's ReconfigurationViewModel. onCreateView
 * binds the layout and connects the view model's adapter to ReconfigurationSubmitLambda.
 * onViewCreated launches the permission screen and starts two collectors. submitReconfiguration
 * builds a ConfigureProductRequest from both view models and sends it when online; otherwise
 * showConfigureErrorDialog offers retry or cancel.
 */
package com.lorriro.smart.view.configuration

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import handler.PermissionResultHandler
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import app.data.MyProduct
import app.databinding.CardBinding2
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import handler.EnableResultHandler
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import app.service.NetworkChecker
import app.product.ui.HiltFragmentBase
import app.product.ui.ReconfigurationBackLambda
import app.product.ui.ReconfigurationStateCollector
import app.product.ui.ReconfigurationSubmitLambda
import app.product.ui.ReconfigurationUiStateCollector
import app.viewmodel.AddProductViewModel
import app.viewmodel.ReconfigurationViewModel

@AndroidEntryPoint
class ReconfigurationFragment : HiltFragmentBase() {

    lateinit var binding: CardBinding2
    /**
     * Set in onCreate from the "selected_product" argument; submitReconfiguration reads its
     * userAssetsId, so it must not be used before onCreate runs.
     */
    lateinit var _myProduct: MyProduct
    @Inject
    lateinit var dataStoreRepository: DataStoreRepository
    /**
     * Becomes true only when the arguments hold "reconfigure" set to true; a missing key gives
     * false.
     */
    var reconfigure: Boolean? = true
    /**
     * Keeps the state collector started in onViewCreated, so a later call cancels the earlier
     * collection before starting a new one.
     */
    private var job: Job? = null
    @Inject
    lateinit var internetService: NetworkChecker
    @Inject
    lateinit var vgDialog: MessageDialog
    @Inject
    lateinit var successDialog: MessageDialog
    @Inject
    lateinit var vgSnackbar: SnackbarDialog

    val reconfigurationViewModel: ReconfigurationViewModel by viewModels()
    /**
     * Shared with the host activity, so values set earlier in the flow, such as dealerName and
     * latitude, are read here, and configureProduct runs on that shared instance.
     */
    val addProductViewModel: AddProductViewModel by activityViewModels()
    /**
     * Launchers are registered as field initializers because activity result registration has to
     * happen before the fragment is started; the handler gets this fragment and the number 6.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), PermissionResultHandler(this, 6)
    )

    val enableLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), EnableResultHandler(this, 8)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 33 the typed getSerializable is used; older versions use the untyped call with
        // a cast. If the argument is absent on either path, the elvis throws, so the fragment
        // cannot run without a product.
        val productArg = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("selected_product", MyProduct::class.java)
        } else {
            @Suppress("DEPRECATION") arguments?.getSerializable("selected_product") as MyProduct?
        } ?: throw Exception("Not passed MyProduct to ConfigurationFragment")
        _myProduct = productArg

        reconfigure = if (arguments?.containsKey("reconfigure") == true) {
            arguments?.getBoolean("reconfigure", false)
        } else {
            false
        }

        // Runs on every onCreate, so ssid and password take whatever dealerName and dealerContact
        // hold when the fragment is created or recreated.
        reconfigurationViewModel.ssid = addProductViewModel.dealerName
        reconfigurationViewModel.password = addProductViewModel.dealerContact
        reconfigurationViewModel.deviceInfo = productArg
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_reconfiguration, container, false)
        // Look up every bound view; the first one missing is reported below
        var missingId = R.id.pb_scan
        val pbScan = ViewBindings.findChildViewById<ProgressBar>(view, R.id.pb_scan)
        if (pbScan != null) {
            missingId = R.id.rv_devices
            val rvDevices = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_devices)
            if (rvDevices != null) {
                missingId = R.id.top_border
                val topBorder = ViewBindings.findChildViewById<View>(view, R.id.top_border)
                if (topBorder != null) {
                    missingId = R.id.tv_scan
                    val tvScan = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_scan)
                    if (tvScan != null) {
                        // Built only after all four lookups succeed, with the views passed in the
                        // order pbScan, rvDevices, topBorder, tvScan.
                        binding = CardBinding2(view as ConstraintLayout, pbScan, rvDevices, topBorder, tvScan)

                        // Choosing an entry in the adapter calls ReconfigurationSubmitLambda with
                        // this fragment; the adapter lives in the fragment-scoped view model, so
                        // it is reused when the view is rebuilt.
                        reconfigurationViewModel.bleDeviceAdapter.onOptionSelected = ReconfigurationSubmitLambda(this)
                        (binding.secondaryView as RecyclerView).adapter = reconfigurationViewModel.bleDeviceAdapter
                        (binding.secondaryView as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
                        return binding.root
                    }
                }
            }
        }
        // Reached when any lookup returns null. For example, if pb_scan is found but rv_devices is
        // not, missingId was already set to rv_devices, so the message names that ID.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        // Closes both dialogs before the view goes away.
        progressDialog.dismiss()
        vgDialog.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Opens VgPermissionActivity with PERMISSION_TYPE 3 each time the view is created; the
        // result goes to PermissionResultHandler.
        Intent(requireActivity(), VgPermissionActivity::class.java).let {
            it.putExtra("PERMISSION_TYPE", 3)
            permissionLauncher.launch(it)
        }

        // Runs in the fragment's lifecycleScope and is not stored in job, so it is launched again
        // each time the view is created.
        lifecycleScope.launch { ReconfigurationUiStateCollector.collect(this@ReconfigurationFragment) }

        job?.cancel()
        job = lifecycleScope.launch { ReconfigurationStateCollector(this@ReconfigurationFragment).collect() }
    }

    fun showConfigureErrorDialog(
        message: String, request: ConfigureProductRequest?
    ) {
        vgDialog.configure(
            title = getString(R.string.failed),
            message = message,
            positiveText = getString(R.string.retry),
            negativeText = getString(R.string.cancel),
            drawableRes = R.drawable.img_exclamation
        )

        // Retry checks the network first. When online, it resends the given request, or rebuilds
        // one through submitReconfiguration when request is null. When offline, it shows the same
        // dialog again, so the user stays here until connected or until they cancel.
        vgDialog.onPositive = {
            vgDialog.dismiss()

            if (internetService.isConnected()) {
                if (request != null) {
                    addProductViewModel.configureProduct(request)
                } else {
                    submitReconfiguration(this)
                }
            } else {
                vgDialog.show()
            }
        }

        // Cancel pops two back-stack entries when the host is HomeActivity, and finishes the host
        // activity otherwise.
        vgDialog.onNegative = {
            progressDialog.dismiss()
            vgDialog.dismiss()

            if (requireActivity() is HomeActivity) {
                repeat(2) {
                    findNavController().popBackStack()
                }
            } else {
                requireActivity().finish()
            }
        }
        // Back press and outside taps cannot close the dialog, so one of its two buttons has to be
        // chosen.
        vgDialog.setCancelable(false)
        vgDialog.show()
    }

    fun openDashboard(target: Class<*>, product: MyProduct) {
        val intent = Intent(context, target).apply {
            putExtra("selected_product", product)
        }
        // The result is set before the new screen starts, so the caller receives the product under
        // "onboarded_product" while the new screen gets it as "selected_product".
        requireActivity().setResult(RESULT_OK, Intent().putExtra("onboarded_product", product))
        startActivity(intent)
        // Only a ConfigurationActivity host is finished; any other host stays on the back stack.
        if (requireActivity() is ConfigurationActivity) {
            requireActivity().finish()
        }
    }

    companion object {
        const val FLAG_NONE = 0
        /**
         * Takes the fragment as a parameter so lambda classes can call it; the body runs with the
         * fragment as receiver.
         */
        fun submitReconfiguration(fragment: ReconfigurationFragment) {
            fragment.run {
                // productSerial is overwritten with ipAddress before the request is built, so the
                // request's macId carries the ipAddress value.
                addProductViewModel.productSerial = reconfigurationViewModel.ipAddress
                val request = ConfigureProductRequest(
                        userAssetsId = _myProduct.userAssetsId,
                        latitude = addProductViewModel.latitude,
                        longitude = addProductViewModel.longitude,
                        macId = addProductViewModel.productSerial,
                        ssidName = addProductViewModel.dealerName,
                        isConfigured = true
                    )
                // The offline path passes the built request on, so Retry resends that same request
                // without rebuilding it.
                if (fragment.internetService.isConnected()) {
                    fragment.addProductViewModel.configureProduct(request)
                } else {
                    /** Show offline dialog */
                    showConfigureErrorDialog(
                        getString(R.string.network_error_no_internet), request
                    )
                }
            }
        }

        /** Show snackbar for reconfiguration failure */
        fun showFailureSnackbar(
            fragment: ReconfigurationFragment, message: String
        ) {
            fragment.vgSnackbar.showMessage(
                fragment.getString(R.string.failed), message, R.drawable.ic_alert_round
            )
            // Set after the message is shown and replaced on every call; Retry runs
            // ReconfigurationBackLambda with this fragment.
            fragment.vgSnackbar.onRetry = ReconfigurationBackLambda(fragment)
        }
    }
}
