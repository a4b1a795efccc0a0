/*
 * Hosts the demo heater dashboard and drives its connection UI from the view model's flows.
 * collectStates starts two collectors in the activity's lifecycle scope. One reacts to device
 * states by showing the progress dialog and starting Wi-Fi or BLE communication. The other
 * retitles or dismisses that dialog as scan states arrive. The remaining overrides supply the
 * navigation graph, the top-level destination, the shared view model and an exit menu.
 */
package com.lorriro.smart.demo.dashboard.heater

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenStarted
import app.alert.ScanState
import app.dashboard2.BaseDashboardViewModel
import app.heater.fragment.InjectableHeaterDashboardActivity
import app.state.DeviceState
import demo.viewmodel.dashboard.DemoHeaterDashboardViewModel
import heater.ui.HeaterDashboardViewModel
import app.communication.CommunicationArgs
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class DemoHeaterDashboardActivity : InjectableHeaterDashboardActivity() {
    /**
     * The same instance is returned as both the base and the heater dashboard view model.
     */
    override val viewModel: DemoHeaterDashboardViewModel by viewModels()

    override fun collectStates() {
        with(viewModel) {
            // This collector runs for the activity's whole lifecycle scope, unlike the settings
            // collector below, which is gated on STARTED.
            lifecycleScope.launch {
                sendStateFlowAlt.collect {
                    viewModel.disconnect()
                    when (it) {
                        is DeviceState.Connecting -> {
                            viewModel.disconnect()
                            finish()
                        }
                        is DeviceState.Disconnected -> {
                            progressDialog.show()
                            // Communication setup runs in viewModelScope rather than the
                            // activity's scope, so an activity recreation does not cancel it
                            // part-way.
                            viewModelScope.launch {
                                viewModel.initWiFiCommunication(CommunicationArgs(this@DemoHeaterDashboardActivity, myProduct))
                            }
                        }
                        is DeviceState.Scanning -> {
                            progressDialog.show()
                            // Scanning starts BLE setup while Disconnected starts Wi-Fi setup.
                            // Both pass this activity and myProduct.
                            viewModelScope.launch {
                                viewModel.initBleCommunication(CommunicationArgs(this@DemoHeaterDashboardActivity, myProduct))
                            }
                        }
                        is DeviceState.Connected -> {

                        }
                        else -> {}
                    }


                }
            }

            lifecycleScope.launch {
                // Collection suspends whenever the activity drops below STARTED and resumes when
                // it is started again, so dialog updates are never applied while it is stopped.
                whenStarted {
                    viewModel.settingsFlow.collect {
                        when (it) {
                            is ScanState.Started -> {
                                // Started retitles the progress dialog, Initial, Stopped and
                                // Cancelled dismiss it, and every other scan state leaves it unchanged.
                                progressDialog.updateTitle(getString(R.string.connecting_product))
                            }
                            ScanState.Initial, ScanState.Stopped, ScanState.Cancelled -> progressDialog.dismiss()
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * This destination is the top-level one used by the inherited navigation setup.
     */
    override fun getTopLevelDestinationsId(): Int {
        return R.id.fragment_heater_dashboard
    }

    override fun getNavGraphId(): Int {
        return R.navigation.demo_heater_navigation
    }

    override fun getBaseViewModel(): BaseDashboardViewModel {
        return viewModel
    }


    override fun getDashboardViewModel(): HeaterDashboardViewModel {
        return viewModel
    }

    //region OPTION MENU
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds the exit item before the superclass handles the menu, so the superclass return
        // value decides whether the menu is shown.
        menuInflater.inflate(R.menu.exit_demo_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the exit item is handled here. It reports RESULT_OK with an empty Intent to the
        // caller and then closes. All other items fall through to the superclass.
        return if (item.itemId == R.id.action_exit) {
            setResult(RESULT_OK, Intent())
            finish()
            true
        } else
            super.onOptionsItemSelected(item)
    }
    //endregion
}
