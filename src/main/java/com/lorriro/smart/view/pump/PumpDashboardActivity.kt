/*
 * Runs the pump dashboard screen. It inflates a layout with a toolbar and a warning strip, gets
 * its fields from a Hilt component, and then reacts to flows on PumpDashboardViewModel.
 * collectStates starts three coroutines in lifecycleScope. Device states open a Bluetooth
 * permission screen, start Wi-Fi communication or finish the screen. UI states drive the Bluetooth
 * LE scan, BLE communication, the progress dialog and error messages. Warning states show or hide
 * the warning strip through showWarning. Only createRootLayout sets binding, so it must run before
 * anything reads the toolbar or the warning strip.
 */
package com.lorriro.smart.view.pump

import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

import android.bluetooth.BluetoothManager
import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import app.dispatch2.MultiCallback
import com.lorriro.smart.view.custom.VgWarningDialog
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import app.communication.CommunicationArgs
import kotlinx.coroutines.SupervisorJob
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.PumpDashboardViewModel
import app.dashboard2.PumpScanCallback
import app.dashboard2.ScanLeDevicesCoroutine
import app.databinding.WarningDialogBinding
import app.state.DeviceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.base.DashboardBaseActivity
import pump.WarningAlertLocalizedSuspendLambda
import pump.WarningAlertSuspendLambda
import status.ConnectionMode
import status.WarningState
import androidx.viewbinding.ViewBindings

open class PumpDashboardActivity : DashboardBaseActivity(), GeneratedComponentManager<Any> {

    /**
     * Built on the first call to generatedComponent and reused after that, so every injection goes
     * through the same ActivityComponentManager.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        // Fields are injected once a context is attached, before onCreate reads them.
        addOnContextAvailableListener { inject() }
    }

    /**
     * Gives the Hilt component that inject casts to its injector type; the component manager is
     * created lazily on this first call.
     */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** The demo subclass may override this with its own injector method. */
    open fun inject() {
        (generatedComponent() as pump.ActivityInjector).injectPumpDashboardActivity(this)
    }


    companion object {
        // Resets the warning dialog, fills it with the given title and message and shows it
        @JvmStatic
        fun showWarning(activity: PumpDashboardActivity, title: Int, message: String) {
            // The button text is set even though the button is hidden just below.
            val buttonText = activity.getString(R.string.ok)
            // If a warning is already showing, it is hidden first and then made visible again, so
            // a new warning replaces the old one on the same strip.
            if (activity.binding.warningDialog.visibility == View.VISIBLE) {
                activity.binding.warningDialog.visibility = View.GONE
            }
            activity.binding.warningDialog.setWarningTitle(activity.getString(title))
            activity.binding.warningDialog.setWarningDescription(message)
            activity.binding.warningDialog.setButtonVisible(false)
            activity.binding.warningDialog.setButtonText(buttonText.toString())
            activity.binding.warningDialog.visibility = View.VISIBLE
            // Both coroutines run in lifecycleScope, so they are cancelled when the activity is
            // destroyed; the second also gets the title resource id.
            activity.lifecycleScope.launch { WarningAlertSuspendLambda(activity).run() }
            activity.lifecycleScope.launch { WarningAlertLocalizedSuspendLambda(activity, title).run() }
        }
    }

    /**
     * Scoped to this activity by viewModels(), so it outlives configuration changes; it is open so
     * a subclass can supply another one.
     */
    open val viewModel: PumpDashboardViewModel by viewModels()
    /**
     * lateinit: reading it before createRootLayout succeeds throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: WarningDialogBinding

    /**
     * Registered while the field is initialised, as the Activity Result API requires registration
     * before the activity is started.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MultiCallback(this, 17))

    override fun createRootLayout(): ConstraintLayout {
        val view = layoutInflater.inflate(R.layout.activity_pump_dashboard, null, false)
        val layout = view as ConstraintLayout
        // Id of the first required child view that could not be found
        var missingId = R.id.toolbar
        // Views are looked up one at a time, and missingId moves forward only after each lookup
        // succeeds.
        val toolbar = ViewBindings.findChildViewById(view, R.id.toolbar) as Toolbar?
        if (toolbar != null) {
            // The toolbar was found, so from here a failure can only mean the warning dialog is
            // missing.
            missingId = R.id.warningDialog
            val dialog = ViewBindings.findChildViewById(view, R.id.warningDialog) as VgWarningDialog?
            if (dialog != null) {
                // binding is set only on this path, where both required views were found.
                this.binding = WarningDialogBinding(layout, toolbar, dialog, 1)

                return layout
            }
        }
        // For example, if the toolbar is found but warningDialog is not, missingId is
        // R.id.warningDialog and the message names that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun collectStates() {
        lifecycleScope.launch(start = CoroutineStart.DEFAULT) {
            this@PumpDashboardActivity.viewModel.deviceState.collect {
                this@PumpDashboardActivity.viewModel.disconnect()

                when (it) {
                    is DeviceState.Connected -> {
                        // No action needed for Connected state
                    }
                    is DeviceState.Scanning -> {
                        // Scanning opens VgPermissionActivity for the Bluetooth permission, and
                        // its result comes back through permissionLauncher.
                        val args = Intent(this@PumpDashboardActivity, VgPermissionActivity::class.java)
                        args.putExtra(
                            "PERMISSION_TYPE",
                            VgPermissionActivity.PERMISSION_BT
                        )
                        permissionLauncher.launch(args)
                    }
                    is DeviceState.Disconnected -> {
                        // Disconnected starts communication over Wi-Fi, using the product from the
                        // base activity and no BLE device.
                        val args = CommunicationArgs(
                            context = this@PumpDashboardActivity,
                            myProduct = this@PumpDashboardActivity.myProduct
                        )
                        this@PumpDashboardActivity.viewModel.initWiFiCommunication(args)
                    }
                    is DeviceState.Connecting -> {
                        // Connecting disconnects and then closes this screen.
                        this@PumpDashboardActivity.viewModel.disconnect()
                        this@PumpDashboardActivity.finish()
                    }
                    DeviceState.Paired -> {
                        // No action needed for Paired state
                    }
                }
            }
        }

        lifecycleScope.launch {
            // whenCreated runs the collector only while the lifecycle is at least CREATED and
            // suspends it otherwise.
            this@PumpDashboardActivity.whenCreated {
                this@PumpDashboardActivity.viewModel.uiStateRef.collect {
                    when (it) {
                        is ConnectionMode.Initializing -> {
                            // The adapter is null when the device has no BluetoothManager or no
                            // adapter, so it is stored on the view model before being checked.
                            val adapter = ContextCompat.getSystemService(
                                this@PumpDashboardActivity,
                                BluetoothManager::class.java
                            )?.adapter
                            this@PumpDashboardActivity.viewModel.bluetoothAdapter = adapter
                            // With no adapter, the UI state is set to an error, and no scan
                            // callback or scan job is created.
                            if (adapter == null) {
                                this@PumpDashboardActivity.viewModel.setUiState(
                                    ConnectionMode.Error(
                                        R.string.bluetooth_does_not_support
                                    )
                                )
                                // Ends only this emission; the collector keeps receiving later UI
                                // states.
                                return@collect
                            }
                            // The scan callback is attached before the scan coroutine starts, and
                            // both take the same view model.
                            this@PumpDashboardActivity.viewModel.leScanCallback =
                                PumpScanCallback(this@PumpDashboardActivity.viewModel)

                            // The scan runs in its own scope with a SupervisorJob on the main
                            // dispatcher, not in lifecycleScope, so destroying the activity does
                            // not cancel it; scanJob keeps the Job so it can be cancelled from
                            // elsewhere.
                            this@PumpDashboardActivity.viewModel.scanJob = CoroutineScope(
                                SupervisorJob() + Dispatchers.Main
                            ).launch(
                                start = CoroutineStart.DEFAULT,
                                block = { ScanLeDevicesCoroutine(this@PumpDashboardActivity.viewModel).run() }
                            )

                            this@PumpDashboardActivity.progressDialog.updateTitle(
                                this@PumpDashboardActivity.getString(R.string.connecting_product)
                            )
                        }
                        is ConnectionMode.DeviceFound -> {
                            // A found device is turned into a device model and used to start BLE
                            // communication.
                            val args = CommunicationArgs(
                                context = this@PumpDashboardActivity,
                                myProduct = this@PumpDashboardActivity.myProduct,
                                vgBleDevice = it.device.toDeviceModel()
                            )
                            this@PumpDashboardActivity.viewModel.initBleCommunication(args)
                        }
                        is ConnectionMode.Connecting -> {
                            this@PumpDashboardActivity.progressDialog.updateTitle(
                                this@PumpDashboardActivity.getString(R.string.connecting_product)
                            )
                        }
                        is ConnectionMode.Disconnected -> {
                            this@PumpDashboardActivity.progressDialog.dismiss()
                        }
                        is ConnectionMode.Error -> {
                            // Every error closes the progress dialog and calls
                            // saveConnectivityOption before the message is shown.
                            this@PumpDashboardActivity.progressDialog.dismiss()
                            this@PumpDashboardActivity.getPumpViewModel().saveConnectivityOption(0, false)

                            val errorMessage = it.errorMessage
                            val errorText = this@PumpDashboardActivity.getString(errorMessage)

                            // Matching is done on the resolved text. For example, an error whose
                            // resource gives the same text as nous_connection_error opens the
                            // Wi-Fi lost dialog, and the other checks are skipped.
                            if (errorText == this@PumpDashboardActivity.getString(R.string.nous_connection_error)) {
                                this@PumpDashboardActivity.showWifiLostDialog(
                                    this@PumpDashboardActivity.getString(errorMessage)
                                )
                            } else if (this@PumpDashboardActivity.isConnectionError(
                                    this@PumpDashboardActivity.getString(
                                        errorMessage
                                    )
                                )
                            ) {
                                // When isConnectionError accepts the text, a snackbar with a retry
                                // action built on this activity is shown.
                                this@PumpDashboardActivity.showSnackbarWithRetry(
                                    this@PumpDashboardActivity.getString(errorMessage),
                                    EventDispatchAction(this@PumpDashboardActivity)
                                )
                            } else {
                                // Any other error shows a plain snackbar message, and its retry
                                // action is set to FinishAction.
                                this@PumpDashboardActivity.vgSnackbar.showMessage(
                                    message = this@PumpDashboardActivity.getString(errorMessage)
                                )
                                this@PumpDashboardActivity.vgSnackbar.onRetry =
                                    FinishAction(this@PumpDashboardActivity)
                            }
                        }
                    }
                }
            }
        }

        // Called after the two launches above, so warnings are collected along with device and UI
        // states.
        collectWarnings()
    }

    /** The warning strip follows the view model's warnings: shown for one, hidden for none (the demo's too). */
    fun collectWarnings() {
        lifecycleScope.launch {
            // Every warning type except NoWarning is passed to showWarning the same way. The title
            // stays a resource id because showWarning resolves it and also passes it on, while the
            // message is resolved here.
            this@PumpDashboardActivity.viewModel.tabStateRef.collect {
                when (it) {
                    is WarningState.MainsHighVoltage -> PumpDashboardActivity.showWarning(
                        this@PumpDashboardActivity,
                        it.titleResId,
                        this@PumpDashboardActivity.getString(it.messageResId)
                    )
                    is WarningState.MainsLowVoltage -> PumpDashboardActivity.showWarning(
                        this@PumpDashboardActivity,
                        it.titleResId,
                        this@PumpDashboardActivity.getString(it.messageResId)
                    )
                    is WarningState.DryRun -> PumpDashboardActivity.showWarning(
                        this@PumpDashboardActivity,
                        it.titleResId,
                        this@PumpDashboardActivity.getString(it.messageResId)
                    )
                    is WarningState.OverLoad -> PumpDashboardActivity.showWarning(
                        this@PumpDashboardActivity,
                        it.titleResId,
                        this@PumpDashboardActivity.getString(it.messageResId)
                    )
                    is WarningState.RotorLock -> PumpDashboardActivity.showWarning(
                        this@PumpDashboardActivity,
                        it.titleResId,
                        this@PumpDashboardActivity.getString(it.messageResId)
                    )
                    is WarningState.BypassMode -> PumpDashboardActivity.showWarning(
                        this@PumpDashboardActivity,
                        it.titleResId,
                        this@PumpDashboardActivity.getString(it.messageResId)
                    )
                    is WarningState.SensorDisconnected -> PumpDashboardActivity.showWarning(
                        this@PumpDashboardActivity,
                        it.titleResId,
                        this@PumpDashboardActivity.getString(it.messageResId)
                    )
                    is WarningState.DrySenseError -> PumpDashboardActivity.showWarning(
                        this@PumpDashboardActivity,
                        it.titleResId,
                        this@PumpDashboardActivity.getString(it.messageResId)
                    )
                    is WarningState.FloatStuck -> PumpDashboardActivity.showWarning(
                        this@PumpDashboardActivity,
                        it.titleResId,
                        this@PumpDashboardActivity.getString(it.messageResId)
                    )
                    is WarningState.SensorCleaning -> PumpDashboardActivity.showWarning(
                        this@PumpDashboardActivity,
                        it.titleResId,
                        this@PumpDashboardActivity.getString(it.messageResId)
                    )
                    is WarningState.HolidayModeRecovery -> PumpDashboardActivity.showWarning(
                        this@PumpDashboardActivity,
                        it.titleResId,
                        this@PumpDashboardActivity.getString(it.messageResId)
                    )
                    is WarningState.NoWarning -> {
                        // Hides the strip without clearing the title or message it last showed.
                        this@PumpDashboardActivity.binding.warningDialog.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun getTopLevelDestinationsId(): Int = R.id.fragment_pump_dashboard

    override fun getNavGraphId(): Int = R.navigation.pump_navigation

    /**
     * Goes through getPumpViewModel, so a subclass that overrides getPumpViewModel also changes
     * what the base class gets.
     */
    override fun getBaseViewModel(): BaseDashboardViewModel = getPumpViewModel()

    override fun getToolbar(): Toolbar = binding.toolbar

    open fun getPumpViewModel(): PumpDashboardViewModel = viewModel

    override fun onPause() {
        super.onPause()

        // Closes the progress dialog whenever the activity pauses, as the Disconnected and Error
        // states also do.
        progressDialog.dismiss()
    }
}
