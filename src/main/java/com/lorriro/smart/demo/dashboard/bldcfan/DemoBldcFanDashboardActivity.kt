/*
 * Runs the demo BLDC fan dashboard on top of BldcDashboardActivity, giving the base class the demo
 * view model, nav graph and start destination it asks for. collectStates starts two coroutines in
 * lifecycleScope. The first turns command-state changes into a demo Bluetooth or Wi-Fi connection,
 * or closes the screen. The second updates the shared progressDialog from scan events. The options
 * menu adds an exit item that ends the demo with RESULT_OK.
 */
package com.lorriro.smart.demo.dashboard.bldcfan

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.lorriro.smartv2.R
import app.communication.CommunicationArgs
import com.lorriro.smart.view.fan.bldc.BldcDashboardActivity
import demo.viewmodel.dashboard.DemoBldcFanDashboardViewModel
import app.state.DeviceState
import kotlinx.coroutines.launch
import app.ui.state.BluetoothScanState
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.BldcFanDashboardViewModel

class DemoBldcFanDashboardActivity : BldcDashboardActivity() {

    override fun inject() {
        (generatedComponent() as app.fan.bldc.ActivityInjector).injectDemoBldcFanDashboardActivity(this)
    }

    /**
     * Scoped to this activity by viewModels(), so a hosted fragment that uses activityViewModels()
     * for the same type gets this instance.
     */
    override val viewModel: DemoBldcFanDashboardViewModel by viewModels()

    override fun getTopLevelDestinationsId(): Int = R.id.fragment_bldc_dashboard

    override fun getNavGraphId(): Int = R.navigation.demo_bldc_fan_navigation

    override fun getBaseViewModel(): BaseDashboardViewModel = viewModel

    /**
     * Returns the same instance as getBaseViewModel, typed as BldcFanDashboardViewModel for
     * callers that need the fan-specific API.
     */
    fun getDashboardViewModel(): BldcFanDashboardViewModel = viewModel

    override fun collectStates() {
        lifecycleScope.launch {
            // Connected emissions skip every branch; Scanning starts the demo Bluetooth path,
            // Disconnected the demo Wi-Fi path, Connecting closes the screen.
            viewModel.commandState.collect { state ->
                viewModel.disconnect()
                if (state !is DeviceState.Connected) {
                    if (state is DeviceState.Scanning) {
                        // Shown before the connection starts; the second collector dismisses it on
                        // ScanStarted.
                        progressDialog.show()
                        viewModel.initBleCommunication(CommunicationArgs(this@DemoBldcFanDashboardActivity, myProduct))
                    } else if (state is DeviceState.Disconnected) {
                        progressDialog.show()
                        // Same arguments as the Bluetooth path; only the transport chosen differs.
                        viewModel.initWiFiCommunication(CommunicationArgs(this@DemoBldcFanDashboardActivity, myProduct))
                    } else if (state is DeviceState.Connecting) {
                        viewModel.disconnect()
                        finish()
                    }
                }
            }
        }

        lifecycleScope.launch {
            // whenStarted suspends the collection while the activity is below STARTED, so dialog
            // updates only run while it is visible.
            whenStarted {
                viewModel.uiStateFlow.collect { state ->
                    when (state) {
                        is BluetoothScanState.ScanStarted -> progressDialog.dismiss()
                        is BluetoothScanState.ScanStopped -> progressDialog.updateTitle(getString(R.string.connecting_product))
                        else -> Unit
                    }
                }
            }
        }
        // The warning strip as the real dashboard keeps it, hidden while there is no warning.
        collectWarnings()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds the exit item; super's return value still decides whether the menu is shown.
        menuInflater.inflate(R.menu.exit_demo_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_exit) {
            // The caller gets RESULT_OK with an empty Intent, which carries no extras.
            setResult(Activity.RESULT_OK, Intent())
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
