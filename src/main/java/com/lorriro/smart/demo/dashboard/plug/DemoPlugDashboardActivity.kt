/*
 * Runs the demo plug dashboard on a DemoPlugDashboardViewModel from viewModels(), and every
 * view-model accessor the base activity calls returns that one instance. collectStates() starts
 * two coroutines on lifecycleScope. The first reacts to sessionState by showing the progress
 * dialog and starting BLE or Wi-Fi communication, or by closing on Connecting. The second updates
 * or dismisses that dialog from uiStateReadOnly, but only while the activity is started. The
 * options menu adds an exit item that finishes with RESULT_OK.
 */
package com.lorriro.smart.demo.dashboard.plug

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.communication.CommunicationArgs
import androidx.lifecycle.whenStarted
import app.connection.BluetoothScanState
import com.lorriro.smart.view.plug.PlugDashboardActivity
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.PlugDashboardViewModel
import app.state.DeviceState
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoPlugDashboardViewModel
import kotlinx.coroutines.launch

class DemoPlugDashboardActivity : PlugDashboardActivity() {

    /**
     * The cast throws ClassCastException if the generated component does not implement that
     * ActivityInjector.
     */
    override fun inject() {
        (generatedComponent() as app.dashboard.plug.ActivityInjector).injectDemoPlugDashboardActivity(this)
    }

    // The delegate's getter is JVM-named apart from getViewModel() (platform declaration clash).
    @get:JvmName("viewModelDelegate")
    private val viewModel: DemoPlugDashboardViewModel by viewModels()

    override fun collectStates() {
        lifecycleScope.launch {
            // Each emitted state first calls disconnect() on this view model and only then
            // branches, so Connected and Paired get nothing beyond that call.
            viewModel.sessionState.collect { state ->
                getViewModel().disconnect()
                when (state) {
                    is DeviceState.Connected, is DeviceState.Paired -> {}

                    is DeviceState.Scanning -> {
                        progressDialog.show()
                        // The demo's Bluetooth path, as the real dashboard starts it on Scanning.
                        viewModel.initBleCommunication(CommunicationArgs(this@DemoPlugDashboardActivity, myProduct))
                    }

                    is DeviceState.Disconnected -> {
                        progressDialog.show()
                        // The demo's Wi-Fi path.
                        viewModel.initWiFiCommunication(CommunicationArgs(this@DemoPlugDashboardActivity, myProduct))
                    }

                    is DeviceState.Connecting -> {
                        // On Connecting the activity disconnects once more and closes without
                        // setting a result.
                        getViewModel().disconnect()
                        finish()
                    }
                }
            }
        }

        // Show or hide the connecting dialog while the activity is started
        lifecycleScope.launch {
            // whenStarted pauses the collection while the activity is below STARTED, so dialog
            // updates are held back while it is stopped.
            whenStarted {
                // States other than Searching and Idle leave the dialog as it is.
                viewModel.uiStateReadOnly.collect { state ->
                    when(state) {
                        is BluetoothScanState.Searching -> progressDialog.updateTitle(getString(R.string.connecting_product))
                        is BluetoothScanState.Idle -> progressDialog.dismiss()
                        else -> {}
                    }
                }
            }
        }
        // The warning strip as the real dashboard keeps it, hidden while there is no warning.
        collectWarnings()
    }

    override fun getTopLevelDestinationsId(): Int { return R.id.fragment_plug_dashboard }
    override fun getNavGraphId(): Int { return R.navigation.demo_plug_navigation }
    /**
     * This getter, getViewModel() and getDashboardViewModel() return the same delegate, so base
     * code and subclasses share one view model.
     */
    override fun getBaseViewModel(): BaseDashboardViewModel { return viewModel }

    fun getViewModel(): DemoPlugDashboardViewModel {
        return viewModel
    }

    override fun getDashboardViewModel(): PlugDashboardViewModel {
        return getViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.exit_demo_menu, menu)
        // The base result is returned so that super still decides whether the inflated exit menu
        // is shown.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_exit) {
            // RESULT_OK with an empty Intent tells the caller the user left through the exit item,
            // and every other item is passed to super.
            setResult(RESULT_OK, Intent())
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
