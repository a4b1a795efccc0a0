/*
 * A Bluetooth device dashboard screen: it builds its own layout with a toolbar and a warning
 * strip, gets its injected fields from a Hilt component manager, and reacts to three flows from
 * its view model. Device-state changes decide whether to request the Bluetooth permission, start
 * communication or close the screen. Connection-state changes, collected only while the screen is
 * started, run a BLE scan, pass the found device to BLE communication and report failures. Warning
 * changes show or hide the strip. binding is set in createRootLayout, so getToolbar and all the
 * warning code depend on that call having run first.
 */
package com.lorriro.smart.view.talvizo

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
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.viewbinding.ViewBindings
import com.lorriro.smart.view.custom.VgWarningDialog
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import app.communication.CommunicationArgs
import app.base.DashboardBaseActivity
import app.talvizo.DashboardWarningAlertJob
import app.talvizo.showWarningAlert
import app.databinding.AlertToolbarBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.state.DeviceState
import app.device.status.ConnectionState
import app.device.status.WarningMessage
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.TalviZoDashboardViewModel
import app.dashboard2.TalviZoScanCallback
import app.dashboard2.TalviZoScanLeDevicesContinuation

/**
 * Implementing GeneratedComponentManager lets Hilt lookups on this activity reach its activity
 * component. The class is open so that a subclass can replace inject and getDashboardViewModel.
 */
open class TalviZoDashboardActivity : DashboardBaseActivity(), GeneratedComponentManager<Any> {

    /**
     * Created lazily, on the first call to generatedComponent(), which inject() makes from the
     * context-available listener.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        // Fields are injected once a context is attached, before onCreate reads them.
        addOnContextAvailableListener { inject() }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** The demo subclass may override this with its own injector method. */
    open fun inject() {
        (generatedComponent() as app.talvizo.ActivityInjector).injectTalviZoDashboardActivity(this)
    }


    /**
     * This activity-scoped instance is read directly in collectStates, while other code calls
     * getDashboardViewModel(). In a subclass that overrides that method, the two paths can reach
     * different view models.
     */
    private val viewModel: TalviZoDashboardViewModel by viewModels()
    /**
     * Assigned only in createRootLayout. Any read before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: AlertToolbarBinding

    // Opens the permission screen and starts communication once it returns successfully
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A result other than RESULT_OK, cancellation included, leaves communication
                // unstarted.
                viewModel.initCommunication(CommunicationArgs(this, myProduct))
            }
        }

    override fun createRootLayout(): ConstraintLayout {
        // Inflated with no parent and not attached, so the caller adds the returned root to the
        // window.
        val view = layoutInflater.inflate(R.layout.activity_retro_switch_dashboard, null, false)
        // Throws ClassCastException if the layout's root is not a ConstraintLayout.
        val rootView = view as ConstraintLayout
        // findChildViewById searches the root's descendants and returns null when no view has the
        // id.
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
        if (toolbar != null) {
            val warningDialog = ViewBindings.findChildViewById<VgWarningDialog>(view, R.id.warningDialog)
            if (warningDialog != null) {
                binding = AlertToolbarBinding(rootView, toolbar, warningDialog, 1)
                return rootView
            } else {
                // The message holds the full resource name of the missing id, so a broken layout
                // fails at creation with a readable cause.
                throw (NullPointerException(
                    "Missing required view with ID: ".plus(
                        view.resources.getResourceName(
                            R.id.warningDialog
                        )
                    )
                ))
            }
        } else {
            throw (NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.toolbar
                    )
                )
            ))
        }
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun getNavGraphId(): Int {
        return R.navigation.retro_switch_navigation
    }

    override fun getTopLevelDestinationsId(): Int {
        return R.id.fragment_retro_switch_dashboard
    }

    /**
     * Goes through getDashboardViewModel so that the base class also uses a subclass's override.
     */
    override fun getBaseViewModel(): BaseDashboardViewModel {
        return getDashboardViewModel()
    }

    /**
     * Starts three collectors. Device state is collected for the whole life of lifecycleScope,
     * connection state only while started, and warnings through collectWarnings.
     */
    override fun collectStates() {
        lifecycleScope.launch {
            // Every emitted state, Connected and Paired included, first calls
            // viewModel.disconnect() before the branch runs.
            viewModel.deviceStateFlow.collect { state ->
                viewModel.disconnect()
                when (state) {
                    is DeviceState.Connected -> {}
                    is DeviceState.Scanning -> {
                        val intent = Intent(this@TalviZoDashboardActivity, VgPermissionActivity::class.java).apply {
                            // This extra tells the permission screen which permission to request,
                            // and permissionLauncher handles its result.
                            putExtra("PERMISSION_TYPE", VgPermissionActivity.PERMISSION_BT)
                        }
                        permissionLauncher.launch(intent)
                    }
                    is DeviceState.Disconnected -> {
                        viewModel.initCommunication(CommunicationArgs(this@TalviZoDashboardActivity, myProduct))
                    }
                    is DeviceState.Connecting -> {
                        // A Connecting device state disconnects again and closes this screen.
                        viewModel.disconnect()
                        finish()
                    }
                    DeviceState.Paired -> {}
                }
            }
        }

        lifecycleScope.launch {
            // whenStarted suspends the block whenever the lifecycle drops below STARTED and
            // resumes it on return, so UI updates are skipped while the screen is stopped.
            whenStarted {
                viewModel.connectionState.collect { state ->
                    when (state) {
                        is ConnectionState.Connected -> {
                            progressDialog.updateTitle(getString(R.string.connecting_product))
                        }

                        is ConnectionState.Connecting -> Unit

                        is ConnectionState.Disconnected -> {
                            // The adapter is null when the system has no BluetoothManager or that
                            // manager has no adapter.
                            viewModel.bluetoothAdapter =
                                ContextCompat.getSystemService(this@TalviZoDashboardActivity, BluetoothManager::class.java)?.adapter
                            if (viewModel.bluetoothAdapter == null) {
                                viewModel.setScreenState(ConnectionState.ConnectionFailed(R.string.bluetooth_does_not_support))
                                // This ends only the current emission; collection goes on with the
                                // next state.
                                return@collect
                            }
                            viewModel.leScanCallback = TalviZoScanCallback(viewModel)
                            // The scan runs in its own SupervisorJob scope on the main dispatcher,
                            // not in lifecycleScope, so destroying the activity does not cancel
                            // it. Its Job is stored in viewModel.scanJob.
                            viewModel.scanJob = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch(
                                block = TalviZoScanLeDevicesContinuation(viewModel)
                            )
                            progressDialog.updateTitle(getString(R.string.connecting_product))
                        }

                        is ConnectionState.ScanningFinished -> {
                            // The scanned BluetoothDevice is converted into the device model that
                            // BLE communication expects.
                            viewModel.initBleCommunication(
                                CommunicationArgs(
                                    this@TalviZoDashboardActivity,
                                    myProduct,
                                    state.bluetoothDevice.toDeviceModel()
                                )
                            )
                        }

                        is ConnectionState.ConnectionFailed -> {
                            // Every failure closes the progress dialog and saves the connectivity
                            // option before the message is chosen.
                            progressDialog.dismiss()
                            getDashboardViewModel().saveConnectivityOption(0, false)

                            // The resolved texts are compared, not the ids, so any message whose
                            // text equals this one takes the Wi-Fi-lost path.
                            if (getString(state.errorMessage) == getString(R.string.nous_connection_error)) {
                                showWifiLostDialog(getString(state.errorMessage))
                            } else {
                                // Connection errors get a snackbar whose retry runs a refresh
                                // action. Other errors get a plain message whose retry finishes
                                // the activity.
                                if (isConnectionError(getString(state.errorMessage))) {
                                    showSnackbarWithRetry(
                                        getString(state.errorMessage),
                                        TalviZoRefreshAction(this@TalviZoDashboardActivity),
                                    )
                                } else {
                                    vgSnackbar.showMessage(
                                        message = getString(state.errorMessage)
                                    )
                                    // onRetry is assigned after showMessage, so it replaces
                                    // whatever handler the snackbar held before.
                                    vgSnackbar.onRetry = TalviZoFinishAction(
                                        this@TalviZoDashboardActivity
                                    )
                                }
                            }
                        }

                        is ConnectionState.Scanning -> progressDialog.dismiss()
                    }
                }
            }
        }

        // Warnings are collected only once collectStates has been called.
        collectWarnings()
    }

    /** The warning strip follows the view model's warnings: shown for one, hidden for none (the demo's too). */
    fun collectWarnings() {
        // Unlike connection state, this collector is not gated by whenStarted, so it also updates
        // the strip while the screen is stopped.
        lifecycleScope.launch {
            getDashboardViewModel().warningStateFlow.collect { state ->
                when (state) {
                    is WarningMessage.MainsHighVoltage -> {
                        showWarning(state.title, getString(state.message))
                    }
                    is WarningMessage.MainsLowVoltage -> {
                        showWarning(state.title, getString(state.message))
                    }
                    is WarningMessage.OverLoad -> {
                        showWarning(state.title, getString(state.message))
                    }
                    is WarningMessage.HolidayModeRecovery -> {
                        showWarning(state.title, getString(state.message))
                    }
                    is WarningMessage.NoWarning -> {
                        // Hiding the strip does not cancel alert coroutines that earlier warnings
                        // launched.
                        binding.warningDialog.isVisible = false
                    }
                }
            }
        }
    }

    // Re-shows the warning dialog with the given title and description
    private fun showWarning(title: Int, description: String) {
        val okText = getString(R.string.ok)
        if (binding.warningDialog.isVisible) {
            binding.warningDialog.isVisible = false
        }
        binding.warningDialog.setWarningTitle(getString(title))
        binding.warningDialog.setWarningDescription(description)
        // The button text is set even though the button stays hidden.
        binding.warningDialog.setButtonVisible(false)
        binding.warningDialog.setButtonText(okText.toString())
        binding.warningDialog.visibility = View.VISIBLE
        // Each warning launches two new coroutines in lifecycleScope. Earlier ones are not
        // cancelled here and stop only when the scope ends.
        lifecycleScope.launch { DashboardWarningAlertJob(this@TalviZoDashboardActivity)() }
        lifecycleScope.launch { showWarningAlert(title) }
    }

    open fun getDashboardViewModel(): TalviZoDashboardViewModel = viewModel

    override fun onPause() {
        super.onPause()
        // The progress dialog is dismissed on every pause, and this class does not show it again
        // on resume.
        progressDialog.dismiss()
    }
}
