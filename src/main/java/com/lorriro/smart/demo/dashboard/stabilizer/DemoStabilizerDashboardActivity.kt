/*
 * Demo version of the stabilizer dashboard screen. It uses the demo navigation graph and its
 * top-level fragment, and it reacts to two state flows from one DeviceControlViewModel. Device
 * states decide which communication channel the view model starts and when the progress dialog is
 * shown. Bluetooth states retitle or dismiss that dialog. An exit menu item closes the screen with
 * RESULT_OK.
 */
package com.lorriro.smart.demo.dashboard.stabilizer

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenStarted
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.StabilizerDashboardViewModel
import com.lorriro.smart.view.stabilizer.StabilizerDashboardActivity
import app.state.DeviceState
import app.state2.BluetoothState
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DeviceControlViewModel
import app.communication.CommunicationArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DemoStabilizerDashboardActivity : StabilizerDashboardActivity() {

    /**
     * viewModels() scopes this instance to the activity, so the fragment's activityViewModels()
     * lookup gets the same object.
     */
    override val viewModel: DeviceControlViewModel by viewModels()

    override fun getTopLevelDestinationsId(): Int {
        return R.id.fragment_stabilizer_dashboard
    }

    override fun getNavGraphId(): Int {
        return R.navigation.demo_stabilizer_navigation
    }

    override fun collectStates() {

        // This collector lives for the whole lifecycleScope, not only while started, so it keeps
        // acting on device states while the activity is stopped.
        lifecycleScope.launch {
            viewModel.deviceStateFlow.collect { state ->
                viewModel.disconnect()
                when (state) {
                    is DeviceState.Connected -> {
                        // Nothing to do once connected
                    }

                    is DeviceState.Scanning -> {
                        progressDialog.show()
                        // The dialog is shown before the channel starts; both channels get this
                        // activity and myProduct wrapped in CommunicationArgs.
                        viewModel.initBleCommunication(CommunicationArgs(this@DemoStabilizerDashboardActivity, myProduct))
                    }

                    is DeviceState.Disconnected -> {
                        progressDialog.show()
                        viewModel.initWiFiCommunication(CommunicationArgs(this@DemoStabilizerDashboardActivity, myProduct))
                    }

                    is DeviceState.Connecting -> {
                        viewModel.disconnect()
                        finish()
                    }

                    DeviceState.Paired -> {}
                }
            }
        }
        lifecycleScope.launch {
            // whenStarted pauses this collection while the activity is below STARTED, so the
            // dialog is only updated while the screen is visible.
            this@DemoStabilizerDashboardActivity.whenStarted {
                viewModel.bluetoothStateFlow.collect { state ->
                    when (state) {
                        is BluetoothState.Connecting -> {
                            progressDialog.updateTitle(getString(R.string.connecting_product))
                        }

                        is BluetoothState.Idle -> {
                            // Idle dismisses the dialog that the device-state collector showed;
                            // any other Bluetooth state leaves the dialog as it is.
                            progressDialog.dismiss()
                        }

                        else -> {}
                    }
                }
            }

        }
    }

    override fun getBaseViewModel(): BaseDashboardViewModel = viewModel
    fun getDashboardModel(): StabilizerDashboardViewModel = viewModel


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.exit_demo_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_exit -> {
                // A caller that started this screen for a result receives RESULT_OK with an empty
                // Intent.
                setResult(Activity.RESULT_OK, Intent())
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
