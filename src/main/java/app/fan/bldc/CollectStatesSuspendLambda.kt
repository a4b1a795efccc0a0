/*
 * Collects the dashboard view model's Bluetooth scan-state flow while the fragment's lifecycle is
 * at least STARTED, and refreshes the screen on each emission. Each emission does four things: it
 * sets the mask's visibility, clears the initialised flag on device faults, may show the coach
 * mark once, and picks the connectivity icon from the current command state. The call suspends for
 * as long as the collection runs.
 */
package app.fan.bldc

import android.view.View
import androidx.core.view.isGone
import androidx.lifecycle.whenStarted
import app.config.BooleanConstants
import app.state.DeviceState
import app.ui.state.BluetoothScanState
import com.lorriro.smartv2.R

internal suspend fun BldcDashboardFragment2.collectScanStates() {
    whenStarted {
        this@collectScanStates.dashboardViewModel.uiStateFlow.collect {
            // The mask is hidden only while ScanStarted is the emitted state. Every other state
            // shows it.
            binding.mask.visibility = if (it == BluetoothScanState.ScanStarted) View.GONE else View.VISIBLE;

            // Any of the three fault flags clears initialised, so the coach mark below stays off.
            // A null dashboardData or errorAlarm does not compare equal to true and leaves the
            // flag as it is.
            if (dashboardData?.errorAlarm?.let { (it.basicFault || it.permanentFault || it.autoCleanActiveStatus) } == true) {
                this@collectScanStates.dashboardViewModel.initialised=false;
            }

            // Both conditions must hold: initialised still set and the mask gone, which means this
            // emission was ScanStarted.
            if (this@collectScanStates.dashboardViewModel.initialised && binding.mask.isGone) {
                if (this@collectScanStates.dashboardViewModel.loadUserPreferences() && dashboardData?.errorAlarm?.let { (it.basicFault || it.permanentFault || it.autoCleanActiveStatus) } != true) {
                    if(BooleanConstants.COACHMARK_ENABLED) {
                        coachMarkVisible = true
                        showCoachMark();
                        // Clearing the flag after showing makes the coach mark appear at most once
                        // until something sets initialised again.
                        this@collectScanStates.dashboardViewModel.initialised=false;
                    }
                }
            }

            // commandState is read as a snapshot, not collected, so the icon changes only when
            // uiStateFlow emits.
            when (this@collectScanStates.dashboardViewModel.commandState.value) {
                is DeviceState.Disconnected -> binding.ivConnectivity.setImageResource(
                    if (this@collectScanStates.dashboardViewModel.uiStateFlow.value == BluetoothScanState.ScanStarted) R.drawable.ic_wifi_selected else R.drawable.ic_wifi
                )

                is DeviceState.Scanning -> {
                    // Wi-Fi strength is cleared while the device is in the scanning state, before
                    // the Bluetooth icon is set.
                    this@collectScanStates.dashboardViewModel.configStateFlow.value.wifiStrength = null
                    binding.ivConnectivity.setImageResource(
                        if (this@collectScanStates.dashboardViewModel.uiStateFlow.value == BluetoothScanState.ScanStarted) R.drawable.ic_bluetooth_selected else R.drawable.ic_bluetooth
                    )
                }

                else -> {}
            }
        }
    }
}
