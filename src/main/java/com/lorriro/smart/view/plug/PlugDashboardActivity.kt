/*
 * Runs the plug dashboard screen by turning view-model flows into UI actions. The session state
 * chooses between asking for Bluetooth permission, starting Wi-Fi communication and closing the
 * screen. The scan UI state drives the progress dialog, starts a BLE scan and passes a found
 * device to BLE communication. Alert states fill or hide one shared warning panel through the
 * companion's showWarning extension. Everything that touches binding depends on createRootLayout
 * having run first.
 */
package com.lorriro.smart.view.plug

import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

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
import androidx.lifecycle.whenStarted
import app.communication.CommunicationArgs
import app.connection.AlertState
import app.connection.BluetoothScanState
import app.base.DashboardBaseActivity
import app.base.BaseActivity
import databinding.ActivityPlugDashboardBinding
import app.state.DeviceState
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.BluetoothScanCallback
import app.dashboard2.ScanLeDevicesCoroutine3
import app.dashboard2.PlugDashboardViewModel
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take

/**
 * Open so another activity can extend it. The alert, reset and connectivity calls go through the
 * open getDashboardViewModel, while the session and scan flows read the viewModel field directly,
 * so overriding that method changes only the former.
 */
open class PlugDashboardActivity : DashboardBaseActivity(), GeneratedComponentManager<Any> {

    /**
     * Lazy, so the component manager is built only when generatedComponent is first called.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        // Fields are injected once a context is attached, before onCreate reads them.
        addOnContextAvailableListener { inject() }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** The demo subclass may override this with its own injector method. */
    open fun inject() {
        (generatedComponent() as app.plug.ui.ActivityInjector).injectPlugDashboardActivity(this)
    }


    /**
     * viewModels() scopes the model to this activity and keeps it across configuration changes;
     * getDashboardViewModel returns this instance unless a subclass overrides it.
     */
    private val viewModel: PlugDashboardViewModel by viewModels()

    /**
     * Assigned in createRootLayout; reading it earlier throws
     * UninitializedPropertyAccessException, which affects getToolbar, collectWarnings and
     * showWarning.
     */
    lateinit var binding: ActivityPlugDashboardBinding

    override fun collectStates() {
        // Collects for as long as lifecycleScope lives, not only while started, so session changes
        // are handled even when the screen is in the background.
        lifecycleScope.launch {
            viewModel.sessionState.collect { state ->
                viewModel.disconnect()
                when (state) {
                    is DeviceState.Connected -> { }
                    is DeviceState.Scanning -> {
                        // Scanning asks for Bluetooth permission first; the result comes back to
                        // permissionLauncher, which starts the actual scan.
                        val intent = Intent(this@PlugDashboardActivity, VgPermissionActivity::class.java)
                        intent.putExtra("PERMISSION_TYPE", VgPermissionActivity.PERMISSION_BT)
                        permissionLauncher.launch(intent)
                    }
                    is DeviceState.Disconnected -> {
                        // Disconnected uses Wi-Fi communication for myProduct. permissionLauncher
                        // also sets this state when the permission screen does not return
                        // RESULT_OK.
                        viewModel.initWiFiCommunication(
                            CommunicationArgs(this@PlugDashboardActivity, myProduct)
                        )
                    }
                    is DeviceState.Connecting ->  {
                        viewModel.disconnect()
                        finish()
                    }
                    DeviceState.Paired -> {
                        TODO()
                    }
                    else -> {

                    }
                }
            }
        }

        lifecycleScope.launch {
            // whenStarted suspends this block while the lifecycle is below STARTED, so the dialog
            // and snackbars are only updated while the screen is visible.
            whenStarted {
                viewModel.uiStateReadOnly.collect { state ->
                    when (state) {
                        is BluetoothScanState.ConnectionFailed -> {
                            progressDialog.dismiss()
                            // A failure records connectivity option 0 as false before a message is
                            // chosen.
                            getDashboardViewModel().saveConnectivityOption(0, false)
                            // The choice compares resolved strings. The nous_connection_error text
                            // goes to showWifiLostDialog. Texts that isConnectionError accepts get
                            // a snackbar with PlugDashboardResetAction as its retry. Any other
                            // text gets a plain snackbar whose onRetry is
                            // PlugDashboardCloseAction.
                            when {
                                getString(state.errorMessage) == getString(R.string.nous_connection_error) -> {
                                    showWifiLostDialog(getString(state.errorMessage))
                                }
                                isConnectionError(getString(state.errorMessage)) -> {
                                    showSnackbarWithRetry(getString(state.errorMessage),PlugDashboardResetAction(this@PlugDashboardActivity))
                                }
                                else -> {
                                    vgSnackbar.showMessage(
                                        message = getString(state.errorMessage)
                                    )
                                    vgSnackbar.onRetry = PlugDashboardCloseAction(this@PlugDashboardActivity)
                                }
                            }
                        }
                        is BluetoothScanState.Idle -> {
                            progressDialog.dismiss()
                        }
                        is BluetoothScanState.ScanningFinished -> {
                            // Turns the found Bluetooth device into a device model, then bundles
                            // it with the product and this activity so BLE communication can
                            // start.
                            val a = CommunicationArgs(
                                this@PlugDashboardActivity,
                                myProduct,
                                state.bluetoothDevice.toDeviceModel()
                            )
                            viewModel.initBleCommunication(a)
                        }
                        is BluetoothScanState.Searching -> {
                            progressDialog.updateTitle(getString(R.string.connecting_product))
                        }
                        is BluetoothScanState.Paused -> Unit
                        is BluetoothScanState.Stopped -> {
                            // Stopped starts a fresh scan with the same steps as the permission
                            // callback below: look up the adapter, fail early without one, then
                            // launch the scan.
                            val bluetoothManager = ContextCompat.getSystemService(
                                this@PlugDashboardActivity,
                                BluetoothManager::class.java
                            )
                            viewModel.bluetoothAdapter = bluetoothManager?.adapter

                            // Without an adapter, a ConnectionFailed state is emitted and returns
                            // through this same collector to the failure branch. return@collect
                            // ends handling of this emission only, not the collection.
                            if (viewModel.bluetoothAdapter == null) {
                                viewModel.updateUiState(BluetoothScanState.ConnectionFailed(R.string.bluetooth_does_not_support))
                                return@collect
                            }

                            // The callback is built with the view model and stored on it, so scan
                            // results go to the view model.
                            viewModel.leScanCallback = BluetoothScanCallback(viewModel)
                            // The scan runs in its own CoroutineScope on the main dispatcher, not
                            // in lifecycleScope, so destroying the activity does not cancel it;
                            // the Job stored in scanJob is the handle for stopping it.
                            viewModel.scanJob = CoroutineScope(Job() + Dispatchers.Main).launch  {
                                ScanLeDevicesCoroutine3(viewModel).scanLeDevices()
                            }
                            progressDialog.updateTitle(getString(R.string.connecting_product))
                        }
                    }
                }
            }
        }

        // Alert collection starts here too, together with the two collectors above.
        collectWarnings()
    }

    /** The warning strip follows the view model's warnings: shown for one, hidden for none (the demo's too). */
    fun collectWarnings() {
        lifecycleScope.launch {
            // Every alert except NoAlert reuses the single warning panel, so a new alert replaces
            // the text of the previous one.
            getDashboardViewModel().tabStateReadOnly.collect { state ->
                when (state) {
                    is AlertState.EnergyLimitExpired -> {
                        // Only the expired energy limit shows a button. Labelled reset_, it calls
                        // resetEnergyLimitCounter, and the listener set in showWarning then hides
                        // the panel.
                        showWarning(state.title, getString(state.message), true, getString(R.string.reset_), { getDashboardViewModel().resetEnergyLimitCounter() })
                    }
                    is AlertState.MainsHighVoltage -> {
                        showWarning(state.title, getString(state.message))
                    }
                    is AlertState.MainsLowVoltage -> {
                        showWarning(state.title, getString(state.message))
                    }
                    is AlertState.OverLoad -> {
                        showWarning(state.title, getString(state.message))
                    }
                    is AlertState.HolidayModeRecovery -> {
                        showWarning(state.title, getString(state.message))
                    }
                    is AlertState.NoAlert -> {
                        // NoAlert hides the panel without the speech and vibration that
                        // showWarning starts.
                        binding.warningDialog.visibility = View.GONE
                    }
                }
            }
        }

    }

    /**
     * Registered in a property initializer, so registration happens while the activity is
     * constructed, before it starts, as the Activity Result API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                lifecycleScope.launch {
                    // Only the first Idle after the grant starts a scan (Connected is Idle too).
                    viewModel.uiState.filter { it is BluetoothScanState.Idle }.take(1).collect {  state ->
                        if (state is BluetoothScanState.Idle) {
                            // From here the steps repeat the Stopped branch of collectStates, so a
                            // change to how scans start must be made in both places.
                            val bluetoothManager = ContextCompat.getSystemService(
                                this@PlugDashboardActivity,
                                BluetoothManager::class.java
                            )
                            viewModel.bluetoothAdapter = bluetoothManager?.adapter

                            if (viewModel.bluetoothAdapter == null) {
                                viewModel.updateUiState(BluetoothScanState.ConnectionFailed(R.string.bluetooth_does_not_support))
                                return@collect
                            }

                            viewModel.leScanCallback = BluetoothScanCallback(viewModel)
                            viewModel.scanJob = CoroutineScope(Job() + Dispatchers.Main).launch  {
                                ScanLeDevicesCoroutine3(viewModel).scanLeDevices()
                            }
                            progressDialog.updateTitle(getString(R.string.connecting_product))
                        }
                    }
                }
            } else {
                // Any other result, including backing out with RESULT_CANCELED, makes the session
                // collector start Wi-Fi communication.
                viewModel.sessionState.value = DeviceState.Disconnected
            }
        }

    /**
     * Gives the base class the model from the open getter rather than the field, so a subclass's
     * model is used.
     */
    override fun getBaseViewModel(): BaseDashboardViewModel {
        return getDashboardViewModel()
    }

    override fun getTopLevelDestinationsId(): Int {
        return R.id.fragment_plug_dashboard
    }
    override fun getNavGraphId(): Int {
        return R.navigation.plug_navigation
    }
    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    /**
     * Inflates the layout and stores the binding before returning the root, so binding exists only
     * after the base class calls this.
     */
    override fun createRootLayout(): ConstraintLayout {
        val inflater = layoutInflater
        val binding = ActivityPlugDashboardBinding.inflate(inflater)
        this.binding = binding
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on pause keeps the progress dialog from staying open once the activity leaves
        // the foreground.
        progressDialog.dismiss()
    }

    open fun getDashboardViewModel(): PlugDashboardViewModel {
        return viewModel
    }

    companion object {
        /**
         * This extension lives in the companion but can still reach the private binding. It fills
         * the shared warning panel, speaks the description, and vibrates by default.
         */
        fun PlugDashboardActivity.showWarning(
            title: Int,
            description: String,
            buttonVisible: Boolean = false,
            buttonText: String = this.getString(R.string.ok),
            onButtonClick: (() -> Unit)? = null,
            beep: Boolean = true
        ) {
            // Hiding a panel that is already visible before refilling it means each call ends with
            // a change from GONE to VISIBLE.
            if (this.binding.warningDialog.visibility == View.VISIBLE) this.binding.warningDialog.visibility = View.GONE
            this.binding.warningDialog.setWarningTitle(this.getString(title))
            this.binding.warningDialog.setWarningDescription(description)
            this.binding.warningDialog.setButtonVisible(buttonVisible)
            this.binding.warningDialog.setButtonText(buttonText)
            this.binding.warningDialog.visibility = View.VISIBLE

            // Speech runs in its own coroutine, so showWarning returns without waiting for it; the
            // coroutine is cancelled along with lifecycleScope.
            this.lifecycleScope.launch {
                this@showWarning.speak(description)
            }

            // Vibration is launched separately, so it runs alongside the speech rather than after
            // it; beep = false skips it.
            if (beep)this.lifecycleScope.launch {
                BaseActivity.awaitVibrateDelay(this@showWarning)
            }
            // The click listener is replaced only when a button is shown; otherwise the listener
            // from an earlier warning stays attached to the hidden button.
            if (buttonVisible) {
                this.binding.warningDialog.setOnButtonClickListener {
                    onButtonClick?.invoke()
                    this.binding.warningDialog.visibility = View.GONE
                }
            }
        }
    }
}
