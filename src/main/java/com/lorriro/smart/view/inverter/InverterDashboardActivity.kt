/*
 * Runs the inverter dashboard screen. It builds the root layout and toolbar binding by hand, gets
 * its fields from a Hilt activity component, and turns InverterDashboardViewModel flows into UI
 * actions. collectStates starts three collectors. The info flow picks between a permission
 * request, Wi-Fi communication or closing the screen. The connection flow drives the BLE scan, BLE
 * communication, the progress dialog, snackbars and the reset dialog. The device data flow updates
 * the firmware text and the solar cleaning dialog. collectWarnings mirrors the alert flow into the
 * warning strip through showWarning. solarCleaningDialog must be assigned before onCreate
 * configures it.
 */
package com.lorriro.smart.view.inverter

import app.alerts.AlertState
import app.alerts.ConnectionState
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.viewbinding.ViewBindings
import com.lorriro.smart.view.custom.VgWarningDialog
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import app.base.DashboardBaseActivity
import app.inverter2.DashboardExitAction
import app.inverter2.DashboardConfigureAction
import app.dashboard2.InverterBleScanJob
import app.inverter2.SolarCleaningConfirmAction
import app.communication.CommunicationArgs
import app.databinding.AlertToolbarBinding
import app.dialog.MessageDialog
import app.dispatch2.DispatchListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.inverter.InverterDashboardData
import app.state.DeviceState
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.InverterLeScanCallback
import app.dashboard2.InverterDashboardViewModel

/**
 * Implementing GeneratedComponentManager lets inject() get the activity component from this
 * instance through generatedComponent().
 */
open class InverterDashboardActivity : DashboardBaseActivity(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    /**
     * The manager is built lazily, on the first generatedComponent() call, which is the one made
     * by inject() once a context is attached.
     */
    private val componentManager by lazy { dagger.hilt.android.internal.managers.ActivityComponentManager(this) }

    init {
        // Fields are injected once a context is attached, before onCreate reads them.
        addOnContextAvailableListener { inject() }
    }

    /**
     * Each call delegates to the same lazily built manager.
     */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** The demo subclass overrides this with its own injector method. */
    open fun inject() {
        (generatedComponent() as app.inverter2.ActivityInjector).injectInverterDashboardActivity(this)
    }

    /**
     * The binding is assigned only in createRootLayout. getToolbar, showWarning and the NoAlert
     * branch read it, so they fail with an uninitialized-property error if they run before the
     * layout is built.
     */
    private lateinit var binding: AlertToolbarBinding

    /**
     * AndroidX requires result launchers to be registered before the activity starts, which is why
     * this is done at field initialization. Results from the permission screen are handed to
     * DispatchListener.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        DispatchListener(this, 18)
    )
    /**
     * viewModels() creates the view model lazily on first access, scoped to this activity, so it
     * survives configuration changes.
     */
    open val viewModel: InverterDashboardViewModel by viewModels()

    /**
     * Only getBaseViewModel and the ConnectionFailed branch read through this getter; all other
     * code uses viewModel directly, so an override changes just those two places.
     */
    open val resolveViewModel: InverterDashboardViewModel
        get() = viewModel

    lateinit var solarCleaningDialog: MessageDialog

    /**
     * Holds a copy of the latest device data. It stays null until the first emission, and
     * updateSolarCleaningDialog treats null as solar cleaning not flagged.
     */
    private var inverterSettings: InverterDashboardData? = null

    /**
     * Required children are looked up in order, and missingId always names the lookup still
     * pending. For example, if the toolbar is found but warningDialog is not, missingId has
     * already moved to R.id.warningDialog, so the exception names that id.
     */
    final override fun createRootLayout(): ConstraintLayout {
        // Inflation passes no parent and attachToRoot false, so the layout comes back detached and
        // is returned to the caller as the root.
        val view = layoutInflater.inflate(R.layout.activity_inverter_dashboard, null, false)
        // If the inflated root is not a ConstraintLayout, this cast throws ClassCastException
        // before any child lookup.
        val layout = view as ConstraintLayout
        // Id of the first required child view that could not be found
        var missingId = R.id.toolbar
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
        if (toolbar != null) {
            missingId = R.id.warningDialog
            val warningDialog = ViewBindings.findChildViewById<VgWarningDialog>(view, R.id.warningDialog)
            if (warningDialog != null) {
                binding = AlertToolbarBinding(layout, toolbar, warningDialog, 0)
                return layout
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    final override fun getTopLevelDestinationsId() = R.id.fragment_inverter_dashboard

    override fun getNavGraphId() = R.navigation.inverter_navigation
    override fun getBaseViewModel(): BaseDashboardViewModel = resolveViewModel
    final override fun getToolbar() = binding.toolbar

    /**
     * The context-available listener has already run inject() by the time this body executes, so
     * solarCleaningDialog can be configured here.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The solar tab's location refresh (fetchCoordinates) reads the phone's position through it.
        viewModel.locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this)
        solarCleaningDialog.configure(
            title = getString(R.string.solar_cleaning_title),
            message = getString(R.string.solar_cleaning_popup),
            positiveText = getString(R.string.clear_reminder),
            drawableRes = R.drawable.img_exclamation
        )
        // With cancel disabled, back presses and outside touches do not close the dialog;
        // SolarCleaningConfirmAction on the positive button is its exit.
        solarCleaningDialog.setCancelable(false)
        solarCleaningDialog.onPositive = SolarCleaningConfirmAction(this)
    }

    override fun collectStates() {
        // This collector has no whenStarted, so it keeps reacting while the activity is stopped,
        // until lifecycleScope is cancelled on destroy.
        lifecycleScope.launch {
            viewModel.infoStateFlow.collect { status ->
                viewModel.setWelcomeReady()
                when (status) {
                    is DeviceState.Connected -> {}
                    is DeviceState.Scanning -> {
                        val intent = Intent(
                            this@InverterDashboardActivity,
                            VgPermissionActivity::class.java
                        )
                        intent.putExtra("PERMISSION_TYPE", 0)
                        // The permission screen's result comes back through permissionLauncher to
                        // its DispatchListener.
                        permissionLauncher.launch(intent)
                    }
                    is DeviceState.Disconnected -> {
                        // The Wi-Fi path is chosen when the info flow reports Disconnected.
                        viewModel.initWiFiCommunication(CommunicationArgs(this@InverterDashboardActivity, myProduct))
                    }
                    is DeviceState.Connecting -> {
                        viewModel.setWelcomeReady()
                        // Connecting on this flow closes the whole dashboard.
                        finish()
                    }
                    DeviceState.Paired -> {}
                }
            }
        }

        lifecycleScope.launch {
            // whenStarted suspends the collector whenever the lifecycle drops below STARTED and
            // resumes it afterwards, so UI updates only happen while visible.
            whenStarted {
                viewModel.deviceStatusFlow.collect { state ->
                    when (state) {
                        is ConnectionState.Scanning -> {
                            val vm = viewModel
                            // getSystemService returns null when the service is unavailable, and
                            // adapter is null on devices without Bluetooth. Both cases end in the
                            // failure branch below.
                            val manager = ContextCompat.getSystemService(
                                this@InverterDashboardActivity,
                                BluetoothManager::class.java
                            )
                            val adapter = manager?.adapter
                            // The adapter is stored even when it is null, so the view model never
                            // keeps an older adapter.
                            vm.bluetoothAdapter = adapter
                            if (adapter == null) {
                                vm.setConnectionState(ConnectionState.ConnectionFailed(R.string.bluetooth_does_not_support))
                                // return@collect ends handling of this emission only; collection
                                // continues with the next state.
                                return@collect
                            }
                            // The callback is assigned before the scan job is launched.
                            vm.leScanCallback = InverterLeScanCallback(vm)
                            // This scope is independent of lifecycleScope, so leaving the screen
                            // does not cancel the scan; vm.scanJob is the handle for stopping it.
                            vm.scanJob = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                                InverterBleScanJob(vm).execute()
                            }
                            progressDialog.updateTitle(getString(R.string.connecting_product))
                        }
                        is ConnectionState.ScanningFinished -> {
                            // The device found by the scan becomes the target of BLE
                            // communication.
                            viewModel.initBleCommunication(
                                CommunicationArgs(
                                    this@InverterDashboardActivity,
                                    myProduct,
                                    state.bluetoothDevice.toDeviceModel()
                                )
                            )
                        }
                        is ConnectionState.Connecting -> {
                            // the device's first answer: its status is on screen (the demo's collector closes it here too)
                            progressDialog.dismiss()
                        }
                        ConnectionState.Idle, ConnectionState.Disconnected -> {}
                        // Connected is the inverter's answer of another model than the product's (EventCollector)
                        is ConnectionState.Connected -> {
                            progressDialog.dismiss()
                            vgSnackbar.showMessage(message = getString(R.string.wrong_inverter_model))
                            vgSnackbar.onRetry = DashboardDismissHandler(this@InverterDashboardActivity)
                        }
                        is ConnectionState.ConnectionFailed -> {
                            progressDialog.dismiss()
                            resolveViewModel.saveConnectivityOption(0, false)
                            // Resolved texts are compared, not resource ids, so any error whose
                            // text equals the nous error text takes the Wi-Fi-lost dialog.
                            // Connection errors get a retry snackbar, and any other error gets a
                            // snackbar whose retry runs DashboardCloseHandler.
                            val isNousError = getString(state.errorMessage) == getString(R.string.nous_connection_error)
                            if (isNousError) {
                                showWifiLostDialog(getString(state.errorMessage))
                            } else if (isConnectionError(getString(state.errorMessage))) {
                                showSnackbarWithRetry(
                                    getString(state.errorMessage),
                                    DashboardIdleHandler(this@InverterDashboardActivity)
                                )
                            } else {
                                vgSnackbar.showMessage(message = getString(state.errorMessage))
                                vgSnackbar.onRetry = DashboardCloseHandler(this@InverterDashboardActivity)
                            }
                        }
                        is ConnectionState.ProductReset -> {
                            progressDialog.dismiss()
                            viewModel.setWelcomeReady()
                            val message = getString(state.errorMessage)
                            vgDialog.configure(
                                title = getString(R.string.reset),
                                message = message,
                                positiveText = getString(R.string.ok),
                                negativeText = if (myProduct.isReconfigure == false) getString(R.string.cancel) else null,
                                drawableRes = R.drawable.img_exclamation
                            )
                            // As non-cancelable, the reset dialog closes only through one of its
                            // buttons.
                            vgDialog.setCancelable(false)
                            vgDialog.onNegative = DashboardExitAction(this@InverterDashboardActivity)
                            vgDialog.onPositive = DashboardConfigureAction(this@InverterDashboardActivity)
                            vgDialog.show()
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            whenStarted {
                // Each emission replaces the snapshot, and the solar cleaning check runs once per
                // emission.
                viewModel.deviceStateFlow.collect {
                    // A copy is kept so that updateSolarCleaningDialog reads the latest snapshot
                    // after it suspends in isShowCoachMark.
                    inverterSettings = it.copy()

                    // -1 marks no value, and firmwareVersionText then keeps its previous text. For
                    // example, a backupMode of 125 is shown as "12.5".
                    if (it.backupMode != -1) {
                        // (value / 10)
                        viewModel.firmwareVersionText = (it.backupMode  / 10f).toString()
                    }
                    // collect waits for this suspend call before taking the next emission, so the
                    // checks run one at a time.
                    updateSolarCleaningDialog()
                }
            }
        }

        collectWarnings()
    }

    /** The warning strip follows the view model's warnings: shown for one, hidden for none (the demo's too). */
    fun collectWarnings() {
        // Like the info collector, this one also runs while the activity is stopped.
        lifecycleScope.launch {
            viewModel.alertStateFlow.collect { alert ->
                when (alert) {
                    is AlertState.NoAlert              -> { binding.warningDialog.isVisible = false }
                    is AlertState.BatteryHigh          -> showWarning(title = alert.title, warnDesc = getString(alert.message))
                    is AlertState.FuseBlown            -> showWarning(title = alert.title, warnDesc = getString(alert.message))
                    is AlertState.BatteryTypeChecking  -> showWarning(title = 0, warnDesc = getString(0))
                    is AlertState.BackFeed             -> showWarning(title = alert.title, warnDesc = getString(alert.message))
                    is AlertState.BatteryCharged       -> showWarning(title = 0, warnDesc = getString(0))
                    is AlertState.Overload             -> showWarning(title = alert.title, warnDesc = getString(alert.message))
                    is AlertState.McbTrip              -> showWarning(title = alert.title, warnDesc = getString(alert.message))
                    is AlertState.SolarPanelsConnectedReversely -> showWarning(title = alert.title, warnDesc = getString(alert.message))
                    is AlertState.SolarPanelsVoltageHigh        -> showWarning(title = alert.title, warnDesc = getString(alert.message))
                    is AlertState.OverTemperature      -> showWarning(title = alert.title, warnDesc = getString(alert.message))
                    is AlertState.ShortCircuit         -> showWarning(title = alert.title, warnDesc = getString(alert.message))
                    is AlertState.WaterTopping         -> showWarning(title = alert.title, warnDesc = getString(alert.message))
                    is AlertState.FeedbackFail         -> showWarning(title = alert.title, warnDesc = getString(alert.message))
                    is AlertState.LowBattery           -> showWarning(title = alert.title, warnDesc = getString(alert.message))
                    is AlertState.SolarChargerOverHeated -> showWarning(title = alert.title, warnDesc = getString(alert.message))
                }
            }
        }
    }

    /**
     * title is a string resource id, resolved once for the strip and again for speech. The button
     * text is set even though the button is hidden.
     */
    fun showWarning(title: Int, warnDesc: String){
        val errorMessage = getString(R.string.ok)
        if (binding.warningDialog.isVisible)
            binding.warningDialog.isVisible = false
        binding.warningDialog.setWarningTitle(getString(title))
        binding.warningDialog.setWarningDescription(warnDesc)
        binding.warningDialog.setButtonVisible(false)
        binding.warningDialog.setButtonText(errorMessage)
        binding.warningDialog.isVisible = true
        // Vibration and speech are launched as separate coroutines, so neither waits for the other
        // and showWarning returns at once.
        lifecycleScope.launch{
            vibrateDevice(100L)
        }
        lifecycleScope.launch{
            speak(getString(title))
        }

    }

    /**
     * Nothing changes while isShowCoachMark returns true. Otherwise the dialog is shown while solar
     * cleaning is flagged and hidden once the flag clears.
     */
    private suspend fun updateSolarCleaningDialog() {
        // A null result counts as false, so the dialog update still runs. For example, null gives
        // isDataStore false and the flag check goes ahead.
        val isDataStore = viewModel.isShowCoachMark() == true
        if (!isDataStore) {
            if ((inverterSettings?.isSolarCleaning) == true) {
                // shouldRefresh set to true stops later emissions from showing the dialog again,
                // even after it was dismissed, until it is reset to false.
                if (!solarCleaningDialog.isShowing && viewModel.shouldRefresh.not()) {
                    solarCleaningDialog.show()
                    viewModel.shouldRefresh = true
                }
            } else if (solarCleaningDialog.isShowing) {
                // Dismissal happens only when the flag is false or there is no snapshot yet.
                solarCleaningDialog.dismiss()
            }
        }
    }

    final override fun onPause() {
        super.onPause()
        // Every pause closes the progress dialog, but a scan job started earlier keeps running.
        progressDialog.dismiss()
    }
}
