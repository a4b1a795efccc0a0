/*
 * Android activity that runs the stabilizer dashboard. It inflates a layout holding a toolbar and
 * a warning panel, and gives the base class its navigation graph and view model. In collectStates
 * it starts coroutines that follow the view model's dashboard, device and Bluetooth state flows.
 * Device states lead to the permission screen, to Wi-Fi communication or to closing the activity.
 * Bluetooth states lead to looking up the adapter, scanning, starting BLE communication, updating
 * the progress dialog and reporting errors. Because binding is lateinit, createRootLayout must run
 * before getToolbar or showWarningAlert touch it.
 */
package com.lorriro.smart.view.stabilizer

import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.stabilizer.InjectableStabilizerDashboardActivity
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import app.communication.CommunicationArgs
import app.databinding.WarningToolbarBinding2
import app.state.DeviceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.state2.BluetoothState
import app.state2.ErrorDialogState
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.LeScanCallback
import app.dashboard2.StabilizerDashboardViewModel
import java.util.Locale
import app.dashboard2.stabilizerScanLeDevicesCoroutine
import app.stabilizer.DashboardErrorStateCoroutine

open class StabilizerDashboardActivity : InjectableStabilizerDashboardActivity() {

    /**
     * Assigned only in createRootLayout. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: WarningToolbarBinding2

    /**
     * Bluetooth's permission screen: granted, the scan for the product's module starts (as the pump's and the
     * inverter's do); refused, the dashboard closes.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A granted result with a null macId shows a snackbar instead of invoking
        // ShowDashboardEvent, so nothing further runs until the user acts.
        if (it.resultCode != RESULT_OK) {
            viewModel.disconnect()
            finish()
        } else if (myProduct.macId == null) showMessageSnackbar(getString(R.string.mac_id_not_found), true, null)
        else ShowDashboardEvent(this)()
    }

    override fun createRootLayout(): ConstraintLayout {
        binding = WarningToolbarBinding2.inflate(layoutInflater)
        return binding.root
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun getTopLevelDestinationsId(): Int = R.id.fragment_stabilizer_dashboard

    override fun getNavGraphId(): Int = R.navigation.stabilizer_navigation

    /**
     * Returns the same activity-scoped instance as viewModel, because stabilizerViewModel just
     * hands back that property.
     */
    override fun getBaseViewModel(): BaseDashboardViewModel = stabilizerViewModel()

    /**
     * The viewModels() delegate creates the instance lazily on first access, and it survives
     * configuration changes for this activity.
     */
    open val viewModel: StabilizerDashboardViewModel by viewModels()

    fun stabilizerViewModel() = viewModel

    /**
     * Holds the latest error-state coroutine, which is started both in collectStates and in
     * onRestart.
     */
    var errorStateJob: Job? = null
    private var remoteConfigJob: Job? = null

    override fun collectStates() {
        // The condition reads the flow's current value, not the emitted item. Nothing happens
        // until Bluetooth is Idle and a remote control is present. The customer check runs first,
        // then the tariff check. Once both pass, this job cancels itself, so the checks stop for
        // good.
        remoteConfigJob = lifecycleScope.launch {
            viewModel.dashboardStateView.collect {
                if (viewModel.bluetoothStateFlow.value == BluetoothState.Idle
                    && viewModel.dashboardStateView.value.remoteControl != null) {
                    when {
                        !viewModel.hasValidCustomer() -> {
                            viewModel.disconnect()
                            val title = getString(R.string.ac_remote_configuration)
                            val message = getString(R.string.remote_not_configured)
                            showMessageDialog(title, message)
                        }
                        !viewModel.isCurrentTariffDisabled() -> {
                            viewModel.disconnect()
                            showMessageDialog(
                                title = getString(R.string.alert),
                                message = getText(R.string.custom_remote_off_key_not_learned_alert)
                            )
                        }
                        else -> {
                            // Remote is ready, no further checks needed
                            remoteConfigJob?.cancel()
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Every emission first calls disconnect and then branches. Scanning opens the
            // permission screen with PERMISSION_TYPE 0. Disconnected starts Wi-Fi communication
            // for myProduct. Connecting closes the activity.
            viewModel.deviceStateFlow.collect { state ->
                viewModel.disconnect()
                when (state) {
                    is DeviceState.Scanning -> {
                        val intent = Intent(this@StabilizerDashboardActivity, VgPermissionActivity::class.java)
                        intent.putExtra("PERMISSION_TYPE", 0)
                        permissionLauncher.launch(intent)
                    }
                    is DeviceState.Disconnected -> {
                        val communicationArgs = CommunicationArgs(
                            this@StabilizerDashboardActivity,
                            myProduct
                        )

                        viewModel.initWiFiCommunication(communicationArgs)
                    }
                    is DeviceState.Connecting -> {
                        viewModel.disconnect()
                        finish()
                    }
                    else -> {}
                }
            }
        }
        lifecycleScope.launch {
            // whenStarted runs the collection only while the lifecycle is at least STARTED and
            // pauses it below that.
            whenStarted {
                viewModel.bluetoothStateFlow.collect { state ->
                    when (state) {
                        is BluetoothState.Scanning -> {
                            // The system service lookup can return null, and so can its adapter.
                            // In either case the state becomes ConnectionFailed with the
                            // unsupported message, and return@collect skips only the rest of this
                            // emission.
                            val bluetoothManager = ContextCompat.getSystemService(
                                this@StabilizerDashboardActivity,
                                BluetoothManager::class.java
                            )
                            viewModel.bluetoothAdapter = bluetoothManager?.adapter
                            if (viewModel.bluetoothAdapter == null) {
                                viewModel.setUiState(BluetoothState.ConnectionFailed(R.string.bluetooth_does_not_support))
                                return@collect
                            }
                            viewModel.leScanCallback = LeScanCallback(viewModel)
                            // The scan runs in a new scope with its own Job on the main
                            // dispatcher. It is therefore not a child of lifecycleScope, and its
                            // handle is kept on the view model as scanJob.
                            viewModel.scanJob = CoroutineScope(
                                Job() + Dispatchers.Main,
                            ).launch {
                                viewModel.stabilizerScanLeDevicesCoroutine()
                            }
                            progressDialog.updateTitle(getString(R.string.connecting_product))
                        }

                        is BluetoothState.ScanningFinished -> {
                            // The device found by the scan is converted to a device model, so BLE
                            // communication starts against that specific device.
                            val communicationArgs = CommunicationArgs(
                                this@StabilizerDashboardActivity,
                                myProduct,
                                state.bluetoothDevice.toDeviceModel()
                            )
                            viewModel.initBleCommunication(communicationArgs)
                        }

                        is BluetoothState.Connecting -> {
                            progressDialog.updateTitle(getString(R.string.connecting_product))
                        }

                        is BluetoothState.Idle -> {
                            progressDialog.dismiss()
                        }

                        is BluetoothState.ConnectionFailed -> {
                            // After dismissing the dialog and saving connectivity option 0, the
                            // failure is routed by comparing resolved text. A message equal to
                            // nous_connection_error opens the Wi-Fi-lost dialog. Messages that
                            // isConnectionError recognises get a retry that reruns
                            // ShowDashboardEvent. Any other message gets a snackbar whose retry
                            // closes the activity.
                            progressDialog.dismiss()
                            viewModel.saveConnectivityOption(0, false)

                            if (getString(state.errorMessage) == getString(R.string.nous_connection_error)) {
                                showWifiLostDialog(getString(state.errorMessage))
                            } else if (isConnectionError(getString(state.errorMessage))) {
                                showSnackbarWithRetry(getString(state.errorMessage), ShowDashboardEvent(this@StabilizerDashboardActivity))
                            } else {
                                vgSnackbar.showMessage(
                                    message = (getString(state.errorMessage))
                                )
                                vgSnackbar.onRetry = {
                                    finish()
                                }
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }
        errorStateJob = lifecycleScope.launch(block = DashboardErrorStateCoroutine(this@StabilizerDashboardActivity))
    }

    /**
     * The dialog is non-cancellable, so the user must choose. Positive reruns the dashboard event;
     * negative closes the activity.
     */
    private fun showMessageDialog(title: String, message: CharSequence) {
        vgDialog.configureSimple(
            title = title,
            message = message,
            positiveText = getString(R.string.ok),
            negativeText = getString(R.string.cancel),
            drawableRes = R.drawable.img_exclamation
        )
        vgDialog.apply {
            setCancelable(false)
            onPositive = ShowDashboardEvent(this@StabilizerDashboardActivity)
            onNegative = {
                finish()
            }
            show()
        }
    }

    /**
     * buttonVisible is false, so the OK text is set on the panel but no button is shown and no
     * click listener is attached.
     */
    fun showWarningWithOk(title: Int, description: String) {
        showWarningAlert(
            titleRes = title,
            description = description,
            buttonVisible = false,
            buttonText = getString(R.string.ok))
    }

    fun showWarningAlert(
        @StringRes titleRes: Int,
        description: String,
        buttonVisible: Boolean,
        buttonText: String? = getString(R.string.ok),
        onButtonClick: (() -> Unit)? = null
    ) {
        // A panel that is already visible is hidden before its title, description and button are
        // replaced and it is shown again.
        if (binding.warningDialog.visibility == View.VISIBLE) {
            binding.warningDialog.visibility = View.GONE
        }
        val titleString = getString(titleRes)
        binding.warningDialog.setWarningTitle(titleString)
        binding.warningDialog.setWarningDescription(description)
        binding.warningDialog.setButtonVisible(buttonVisible)
        binding.warningDialog.setButtonText(buttonText.toString())
        binding.warningDialog.visibility = View.VISIBLE
        // Vibration and speech run in separate coroutines, so showWarningAlert returns without
        // waiting for either.
        lifecycleScope.launch {
            vibrateDevice(100L)
        }
        // The title is always spoken in English, whatever the app locale is
        lifecycleScope.launch {
            // Working on a copy leaves the activity's own configuration untouched.
            // createConfigurationContext then resolves titleRes from the English resources, so
            // with a French app locale the English title text is what gets spoken.
            val config = Configuration(resources.configuration).apply {
                setLocale(Locale.ENGLISH)
            }
            val englishText = createConfigurationContext(config).resources.getString(titleRes)
            speak(englishText)
        }
        // The click listener is registered only when the button is shown. A click runs the
        // optional callback, hides the panel and resets the error dialog state to NoError.
        if (buttonVisible) {
            binding.warningDialog.setOnButtonClickListener {
                onButtonClick?.invoke()
                binding.warningDialog.visibility = View.GONE
                viewModel.errorDialogStateFlow.value = ErrorDialogState.NoError
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here means no progress dialog stays over the screen while the activity is
        // paused; later Bluetooth states update or dismiss it again.
        progressDialog.dismiss()
    }

    override fun onRestart() {
        super.onRestart()
        // When the activity comes back from stopped, a new error-state coroutine is launched and
        // its reference replaces the previous one in errorStateJob.
        errorStateJob = lifecycleScope.launch(block = DashboardErrorStateCoroutine(this@StabilizerDashboardActivity))
    }
}
