/*
 * Runs the pump dashboard in demo mode against the demo pump view model. collectStates starts two
 * collectors: device states choose a Bluetooth or Wi-Fi start or close the screen, and connection
 * modes retitle or dismiss the shared progress dialog. It then starts the warning collection. The
 * navigation graph, top-level destination and view-model getters plug this activity into the base
 * pump dashboard. An exit menu item closes it with RESULT_OK.
 */
package com.lorriro.smart.demo.dashboard.pump

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.dashboard2.BaseDashboardViewModel
import app.communication.CommunicationArgs
import app.dashboard2.PumpDashboardViewModel
import com.lorriro.smart.view.pump.PumpDashboardActivity
import app.state.DeviceState
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoPumpDashboardViewModel
import kotlinx.coroutines.launch
import status.ConnectionMode

class DemoPumpDashboardActivity : PumpDashboardActivity() {

    /**
     * The cast to pump.ActivityInjector fails at runtime if the generated component does not
     * implement it.
     */
    override fun inject() {
        (generatedComponent() as pump.ActivityInjector).injectDemoPumpDashboardActivity(this)
    }


    companion object {
        const val DEFAULT_TAB = 0
    }

    /**
     * The demo fragments ask for the same class through activityViewModels, so they share this one
     * instance with the activity.
     */
    override val viewModel: DemoPumpDashboardViewModel by viewModels()

    override fun collectStates() {
        // Unlike the collector below, this one is not paused while the activity is stopped; it
        // runs until the scope is cancelled on destroy.
        lifecycleScope.launch {
            // Every emitted state first calls disconnect before the branch runs, so Connected and
            // Paired end with only that call.
            viewModel.deviceState.collect { deviceState ->
                viewModel.disconnect()

                when (deviceState) {
                    is DeviceState.Connected, is DeviceState.Paired -> {

                    }
                    is DeviceState.Scanning -> {
                        // Scanning starts the demo's Bluetooth path and Disconnected its Wi-Fi path,
                        // each after showing the connecting progress.
                        progressDialog.show()
                        viewModel.initBleCommunication(CommunicationArgs(this@DemoPumpDashboardActivity, myProduct))
                    }
                    is DeviceState.Disconnected -> {
                        progressDialog.show()
                        viewModel.initWiFiCommunication(CommunicationArgs(this@DemoPumpDashboardActivity, myProduct))
                    }
                    is DeviceState.Connecting -> {
                        // Connecting ends the demo screen without setting a result, after a second
                        // disconnect call.
                        viewModel.disconnect()
                        finish()
                    }
                }
            }
        }

        /** Show progress dialog while the product is connecting. **/
        lifecycleScope.launch {
            // Collection is suspended while the activity is below STARTED, so dialog changes
            // happen only while it is visible.
            whenStarted {
                viewModel.uiStateRef
                        .collect { connectionMode ->
                            when (connectionMode) {
                                is ConnectionMode.Connecting -> {
                                    // This only retitles the dialog; showing it is left to the
                                    // Scanning and Disconnected device-state branches.
                                    progressDialog.updateTitle(getString(R.string.connecting_product))
                                }
                                is ConnectionMode.Disconnected -> {
                                    progressDialog.dismiss()
                                }
                                else -> Unit
                            }
                        }
            }
        }
        // The warning strip as the real dashboard keeps it, hidden while there is no warning.
        collectWarnings()
    }

    override fun getNavGraphId(): Int
        = R.navigation.demo_pump_navigation

    override fun getBaseViewModel(): BaseDashboardViewModel
        = viewModel

    override fun getPumpViewModel(): PumpDashboardViewModel
        = viewModel

    override fun getTopLevelDestinationsId(): Int
        = R.id.fragment_pump_dashboard

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.exit_demo_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_exit) {
            // Returns RESULT_OK with an empty intent to the caller; other items fall through to
            // the base handling.
            setResult(Activity.RESULT_OK, Intent())
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
