package com.lorriro.smart.demo.dashboard.plug

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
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
    private val viewModel: DemoPlugDashboardViewModel by viewModels()

    override fun collectStates() {
        lifecycleScope.launch {
            // Every session state first disconnects the view model, and only then reacts to the
            // new state.
            viewModel.sessionState.collect { state ->
                getViewModel().disconnect()
                when (state) {
                    is DeviceState.Connected -> {}

                    is DeviceState.Scanning -> {
                        dismissLoading()
                        // Launched in the view model's scope rather than the activity's, so it is
                        // tied to the view model's lifetime instead of this collector's.
                        viewModel.viewModelScope.launch {
                            initCommunication(viewModel)
                        }
                    }

                    is DeviceState.Disconnected -> {
                        dismissLoading()
                        viewModel.viewModelScope.launch {
                            // Same restart as for Scanning, but with the extra flag set to true.
                            initCommunication(viewModel, true)
                        }
                    }

                    is DeviceState.Connecting -> {
                        // A Connecting state closes the demo dashboard after disconnecting.
                        getViewModel().disconnect()
                        finish()
                    }
                }
            }
        }

        // Show or hide the connecting dialog while the activity is started
        lifecycleScope.launch {
            whenStarted {
                viewModel.uiStateReadOnly.collect { state ->
                    when(state) {
                        is BluetoothScanState.Searching -> progressDialog.updateTitle(getString(R.string.connecting_product))
                        is BluetoothScanState.Idle -> progressDialog.dismiss()
                        else -> {}
                    }
                }
            }
        }
    }

    override fun getTopLevelDestinationsId(): Int { return R.id.fragment_plug_dashboard }
    override fun getNavGraphId(): Int { return R.navigation.demo_plug_navigation }
    override fun getBaseViewModel(): BaseDashboardViewModel { return viewModel }

    fun getViewModel(): DemoPlugDashboardViewModel {
        return viewModel
    }

    override fun getDashboardViewModel(): PlugDashboardViewModel {
        return getViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.exit_demo_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_exit) {
            // RESULT_OK with an empty Intent tells the caller the user chose to exit the demo.
            setResult(RESULT_OK, Intent())
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
