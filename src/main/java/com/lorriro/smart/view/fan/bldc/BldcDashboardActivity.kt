/*
 * Runs the fan dashboard screen. Hilt injects its fields once a context is available, and
 * createRootLayout builds a layout holding a toolbar and a warning strip. collectStates then
 * subscribes to the view model's flows. Device command states lead to a permission screen, Wi-Fi
 * communication or closing the screen. Scan states set up the Bluetooth adapter, run a coroutine
 * LE scan, update the progress dialog, show error snackbars and start BLE communication with the
 * found device. A further collector shows or hides the warning strip, and binding must be set by
 * createRootLayout before any of this reads it.
 */
package com.lorriro.smart.view.fan.bldc

import android.bluetooth.BluetoothManager
import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.viewbinding.ViewBindings
import app.base.DashboardBaseActivity
import app.fan.bldc.ShowWarningAlertCoroutine
import app.fan.bldc.showWarningAlert
import app.dispatch2.DispatchListener
import com.lorriro.smart.view.custom.VgWarningDialog
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import app.communication.CommunicationArgs
import app.databinding.WarningDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.state.DeviceState
import app.ui.state.BluetoothScanState
import app.ui.state.WarningState
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.BldcFanDashboardViewModel
import app.dashboard2.BleScanCallback
import app.dashboard2.scanLeDevicesCoroutine2
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

open class BldcDashboardActivity : DashboardBaseActivity(), GeneratedComponentManager<Any> {

    /**
     * Lazy, so the manager is only built on the first generatedComponent call, which inject makes
     * once a context exists.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        // Fields are injected once a context is attached, before onCreate reads them.
        addOnContextAvailableListener { inject() }
    }

    /**
     * inject casts this result to ActivityInjector, so a component without that type fails with
     * ClassCastException.
     */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** The demo subclass overrides this with its own injector method. */
    open fun inject() {
        (generatedComponent() as app.fan.bldc.ActivityInjector).injectBldcDashboardActivity(this)
    }

    companion object {

        /**
         * An extension in the companion, so it needs a BldcDashboardActivity receiver and reads
         * its binding. stateCode is a string resource id resolved with getString. The OK text is
         * set even though the button stays hidden.
         */
        fun BldcDashboardActivity.showWarning(
            stateCode: Int,
            warningMessage: String
        ) {
            val okButtonText = getString(R.string.ok)

            // Hiding a visible strip first makes every call go from GONE to VISIBLE, even when a
            // warning is already showing.
            if (binding.warningDialog.isVisible) {
                binding.warningDialog.visibility = View.GONE
            }

            val stateCodeText = getString(stateCode)
            binding.warningDialog.setWarningTitle(stateCodeText)
            binding.warningDialog.setWarningDescription(warningMessage)
            binding.warningDialog.setButtonVisible(false)
            binding.warningDialog.setButtonText(okButtonText)

            binding.warningDialog.visibility = View.VISIBLE

            // The two alert coroutines are launched separately in lifecycleScope, so neither waits
            // for the other, and both are cancelled when the activity is destroyed.
            lifecycleScope.launch {
                ShowWarningAlertCoroutine(this@showWarning)()
            }

            lifecycleScope.launch {
                showWarningAlert(
                    this@showWarning, stateCode
                )
            }
        }
    }

    /**
     * Open so a subclass can supply its own view model. viewModels() creates it lazily on first
     * access, scoped to this activity.
     */
    open val viewModel: BldcFanDashboardViewModel by viewModels()

    /**
     * Assigned only in createRootLayout. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: WarningDialogBinding


    /**
     * Registered in a property initializer, so registration happens during construction, as the
     * result API requires before STARTED. Results go to DispatchListener.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            DispatchListener(this, 7)
        )

    override fun createRootLayout(): ConstraintLayout {
        // Inflated with no parent and not attached; the caller receives the root.
        val view = layoutInflater.inflate(R.layout.activity_bldc_dashboard, null, false)
        val root = view as ConstraintLayout
        // Bind the required child views, reporting the first one that is missing
        var missingId = R.id.toolbar
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
        if (toolbar != null) {
            // missingId is moved forward before each lookup, so the exception names the first
            // absent view. If the toolbar is found but warningDialog is not, the message names
            // warningDialog.
            missingId = R.id.warningDialog
            val warningDialog = ViewBindings.findChildViewById<VgWarningDialog>(view, R.id.warningDialog)
            if (warningDialog != null) {
                this.binding = WarningDialogBinding(root, toolbar, warningDialog, 0)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Aborts screen creation, because the rest of the activity depends on both views.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun collectStates() {
        // This collector is not gated by whenStarted, so it keeps handling command states while
        // the activity is stopped. Every emission calls disconnect before branching.
        lifecycleScope.launch {
            viewModel.commandState.collect { it ->

                viewModel.disconnect()

                when (it) {
                    is DeviceState.Connected -> {
                    }

                    is DeviceState.Scanning -> {
                        // Scanning opens the permission screen with PERMISSION_TYPE 0. Its result
                        // returns through permissionLauncher.
                        val permissionIntent = Intent(
                            this@BldcDashboardActivity,
                            VgPermissionActivity::class.java
                        )
                        permissionIntent.putExtra(
                            "PERMISSION_TYPE",
                            0
                        )
                        permissionLauncher.launch(permissionIntent)
                    }

                    DeviceState.Paired -> {

                    }

                    is DeviceState.Disconnected -> {
                        // Disconnected builds arguments without a BLE device and starts Wi-Fi
                        // communication.
                        val args = CommunicationArgs(
                            context = this@BldcDashboardActivity,
                            myProduct = myProduct
                        )

                        viewModel.initWiFiCommunication(args)

                    }

                    is DeviceState.Connecting -> {
                        // Connecting disconnects and closes the screen.
                        viewModel.disconnect()
                        finish()
                    }
                }
            }
        }


        lifecycleScope.launch {
            // whenStarted runs the scan-state handling only while the activity is at least STARTED
            // and suspends it below that.
            whenStarted {
                viewModel.uiStateFlow.collect {
                    when (it) {

                        is BluetoothScanState.ScanIdle -> {
                            // Set up the Bluetooth adapter and start scanning on the main thread
                            val manager = ContextCompat.getSystemService(
                                this@BldcDashboardActivity,
                                BluetoothManager::class.java
                            )
                            // The adapter is null when Bluetooth is unavailable. It is stored on
                            // the view model even when null.
                            val adapter = manager?.adapter
                            viewModel.bluetoothAdapter = adapter
                            if (adapter == null) {
                                viewModel.setUiState(
                                    BluetoothScanState.ConnectionFailed(R.string.bluetooth_does_not_support)
                                )
                                // Ends handling of this emission only; the flow keeps being
                                // collected.
                                return@collect
                            }
                            viewModel.leScanCallback = BleScanCallback(viewModel)
                            // The scan runs in its own scope with a fresh Job, separate from
                            // lifecycleScope. It stops only when viewModel.scanJob is cancelled.
                            viewModel.scanJob = CoroutineScope(Job() + Dispatchers.Main).launch {
                                viewModel.scanLeDevicesCoroutine2()
                            }
                            progressDialog.updateTitle(getString(R.string.connecting_product))

                        }

                        is BluetoothScanState.ConnectionFailed -> {

                            // A failure dismisses the progress dialog and disables connectivity
                            // option 0 before reporting.
                            progressDialog.dismiss()
                            viewModelInterface.saveConnectivityOption(
                                option = 0,
                                enabled = false

                            )
                            // Resolved strings are compared, not resource ids. There are three
                            // outcomes. The specific connection error shows a snackbar that
                            // finishes the activity. Errors that isConnectionError accepts offer a
                            // retry. Anything else shows a message whose close action exits the
                            // dashboard.
                            if (getString(it.errorMessage) == getString(R.string.nous_connection_error)) {
                                showMessageSnackbar(
                                    message = getString(it.errorMessage), finishActivity = true, onClose = null
                                )
                            } else if (isConnectionError(
                                    message = getString(it.errorMessage)
                                )
                            ) {
                                showSnackbarWithRetry(
                                    message = getString(it.errorMessage),
                                    onClose = DashboardRetryAction(this@BldcDashboardActivity)
                                )
                            } else {
                                vgSnackbar.showMessage(
                                    title = getString(it.errorMessage)
                                )
                                vgSnackbar.onClose =
                                    DashboardExitAction(this@BldcDashboardActivity)
                            }
                        }

                        is BluetoothScanState.ScanStopped -> {
                            // A stopped scan keeps the progress dialog open with the connecting
                            // title.
                            progressDialog.updateTitle(getString(R.string.connecting_product))
                        }

                        is BluetoothScanState.ScanStarted -> {
                            // Starting the scan dismisses the progress dialog.
                            progressDialog.dismiss()
                        }

                        is BluetoothScanState.ScanningFinished -> {
                            // The found device is converted with toDeviceModel and passed to BLE
                            // communication.
                            val args = CommunicationArgs(
                                context = this@BldcDashboardActivity,
                                myProduct = myProduct,
                                vgBleDevice = it.bluetoothDevice.toDeviceModel()
                            )
                            viewModel.initBleCommunication(args)
                        }

                        else -> {}
                    }
                }
            }
        }

        // Warnings are subscribed from here, so they start together with the state collectors.
        collectWarnings()
    }

    /** The warning strip follows the view model's warnings: shown for one, hidden for none (the demo's too). */
    fun collectWarnings() {
        lifecycleScope.launch {
            // Collected outside whenStarted, so the strip updates while the activity is stopped.
            // The three fault states all route to showWarning with their title and resolved
            // message.
            viewModelInterface.tabStateFlow.collect {
                when (it) {
                    is WarningState.BasicFault -> showWarning(
                        stateCode = it.title,
                        warningMessage = getString(
                            it.message
                        )
                    )

                    is WarningState.PermanentFault -> showWarning(
                        stateCode = it.title,
                        warningMessage = getString(
                            it.message
                        )
                    )

                    is WarningState.AutoCleanActiveStatus -> showWarning(
                        stateCode = it.title,
                        warningMessage = getString(
                            it.message
                        )
                    )

                    // Hides the strip without touching its title or description.
                    WarningState.NoWarning -> binding.warningDialog.visibility = View.GONE
                }
            }
        }
    }

    override fun getTopLevelDestinationsId(): Int {
        // Top-level destination of the dashboard navigation graph, used by the base activity.
        return R.id.fragment_bldc_dashboard
    }

    override fun getNavGraphId(): Int {
        return R.navigation.bldc_navigation
    }

    override fun getBaseViewModel(): BaseDashboardViewModel {
        // Returns the same instance as viewModel through the alias below.
        return viewModelInterface
    }

    override fun getToolbar(): Toolbar {
        // Valid only after createRootLayout has set binding.
        return binding.toolbar
    }

    /**
     * A getter, not a copy, so a subclass overriding viewModel changes this as well.
     */
    private val viewModelInterface
        get() = viewModel;

    override fun onPause() {
        super.onPause()
        // Dismissed after super.onPause so the progress dialog does not remain showing while the
        // screen is paused.
        progressDialog.dismiss()

    }
}
