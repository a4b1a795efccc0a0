/*
 * Runs the demo inverter dashboard on the inherited InverterDashboardActivity, with a demo view
 * model in place of the real one. collectStates starts two collectors. StatesCollector answers
 * each DeviceState from infoStateFlow by disconnecting, then either starting BLE or Wi-Fi
 * communication behind the progress dialog or closing the screen. ConnectionStateCollector
 * retitles or dismisses that same dialog as ConnectionState values arrive. An exit menu item ends
 * the demo with RESULT_OK.
 */
package com.lorriro.smart.demo.dashboard.inverter

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.alerts.ConnectionState
import com.lorriro.smart.view.inverter.InverterDashboardActivity
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.InverterDashboardViewModel
import app.state.DeviceState
import app.communication.CommunicationArgs
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoInverterDashboardViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class DemoInverterDashboardActivity : InverterDashboardActivity() {
    override fun inject() {
        (generatedComponent() as app.inverter2.ActivityInjector).injectDemoInverterDashboardActivity(this)
    }

    /**
     * Created lazily on first access and scoped to this activity, so activityViewModels() in the
     * hosted fragment resolves this same instance.
     */
    override val viewModel: DemoInverterDashboardViewModel by viewModels()

    override fun collectStates() {
        // This collection lasts as long as lifecycleScope, not only while started, so it can show
        // dialogs and start communication while the activity is stopped.
        lifecycleScope.launch {
            viewModel.infoStateFlow.collect(StatesCollector(this@DemoInverterDashboardActivity))
        }
        lifecycleScope.launch {
            // whenStarted runs the block only while the lifecycle is at least STARTED and suspends
            // it otherwise.
            whenStarted {
                viewModel.deviceStatusFlow.collect(ConnectionStateCollector(this@DemoInverterDashboardActivity))
            }
        }
        // The warning strip as the real dashboard keeps it, hidden while there is no warning.
        collectWarnings()
    }

    override fun getNavGraphId(): Int = R.navigation.demo_inverter_navigation

    /**
     * This and resolveViewModel return the same instance, so base-class code using either one sees
     * the same state.
     */
    override fun getBaseViewModel(): BaseDashboardViewModel = viewModel

    override val resolveViewModel: InverterDashboardViewModel get() = viewModel

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The exit menu is inflated before delegating, so the value from super still decides
        // whether the menu is shown.
        menuInflater.inflate(R.menu.exit_demo_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_exit) {
            // The result is set before finish so the calling activity receives RESULT_OK.
            setResult(Activity.RESULT_OK, Intent())
            finish()
            // This returns from the function directly, so the if-expression yields no value on
            // this branch.
            return true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        internal const val INITIAL_INDEX = 0
    }

    class StatesCollector(private val activity: DemoInverterDashboardActivity) : FlowCollector<DeviceState> {
        override suspend fun emit(value: DeviceState) {
            // Runs for every emission, Connected included, before the state is examined.
            activity.viewModel.disconnect()
            when (value) {
                is DeviceState.Connected -> {
                    // Nothing to do in this state
                }
                is DeviceState.Scanning -> {
                    activity.progressDialog.show()
                    activity.viewModel.initBleCommunication(CommunicationArgs(activity, activity.myProduct))
                }
                is DeviceState.Disconnected -> {
                    activity.progressDialog.show()
                    activity.viewModel.initWiFiCommunication(CommunicationArgs(activity, activity.myProduct))
                }
                is DeviceState.Connecting -> {
                    // Connecting, and any state not matched above, closes the activity.
                    activity.finish()
                }
                else -> {
                    activity.finish()
                }
            }
        }
    }

    class ConnectionStateCollector(private val activity: DemoInverterDashboardActivity) : FlowCollector<ConnectionState> {
        override suspend fun emit(value: ConnectionState) {
            if (value is ConnectionState.Disconnected) {
                // Disconnected keeps the dialog open under a new title; Connecting dismisses it;
                // any other value leaves it unchanged.
                activity.progressDialog.updateTitle(activity.getString(R.string.connecting_product))
            } else if (value is ConnectionState.Connecting) {
                activity.progressDialog.dismiss()
            }
        }
    }
}
