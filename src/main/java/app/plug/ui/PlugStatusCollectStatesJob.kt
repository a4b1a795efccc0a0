/*
 * Collects the dashboard's Bluetooth scan state while the fragment is at least started, and keeps
 * the status screen in step with it. Each emission toggles the mask and may show the coach mark.
 * It then picks the connectivity icon from the current session state. whenStarted suspends the
 * block whenever the lifecycle drops below started.
 */
package app.plug.ui

import android.view.View
import androidx.lifecycle.whenStarted
import app.config.BooleanConstants
import app.connection.BluetoothScanState
import app.plug.PlugDashboardData
import app.state.DeviceState
import com.lorriro.smartv2.R

internal class PlugStatusCollectStatesJob(private val fragment: PlugStatusFragment) {
    suspend fun run() {
        fragment.whenStarted {
            fragment.dashboardViewModel.uiStateReadOnly.collect {
                fragment.binding.mask.visibility =
                    if (it == BluetoothScanState.Idle) View.GONE else View.VISIBLE
                
                // An alert clears initialised, which keeps the coach mark hidden until initialised
                // is set again.
                if (fragment.hasAlert()) fragment.dashboardViewModel.initialised = false
                
                if (
                    fragment.dashboardViewModel.initialised &&
                    fragment.binding.mask.visibility == View.GONE &&
                    fragment.dashboardViewModel.readSyncStatus() && !fragment.hasAlert()
                ) {
                    if (BooleanConstants.COACHMARK_ENABLED) {
                        fragment.coachMarkVisible = true
                        fragment.showCoachMark()
                        // Clearing initialised means the coach mark shows at most once per
                        // initialisation.
                        fragment.dashboardViewModel.initialised = false
                    }
                }
                
                val connectionState = fragment.dashboardViewModel.sessionState.value
                
                // An Idle scan state selects the highlighted icon: Disconnected with Idle shows
                // ic_wifi_selected, while any other scan state shows ic_wifi.
                if (connectionState is DeviceState.Disconnected) {
                    fragment.binding.ivConnectivity.setImageResource(
                        if (fragment.dashboardViewModel.uiStateReadOnly.value == BluetoothScanState.Idle) R.drawable.ic_wifi_selected
                        else R.drawable.ic_wifi
                    )
                } else if (connectionState is DeviceState.Scanning) {
                    (fragment.dashboardViewModel.dashboardStateReadOnly.value as PlugDashboardData).wifiStrength = null
                    // While scanning, the dashboard data's wifi strength is cleared before the
                    // Bluetooth icon is set. The cast expects the dashboard state to be
                    // PlugDashboardData.
                    fragment.binding.ivConnectivity.setImageResource(
                        if (fragment.dashboardViewModel.uiStateReadOnly.value == BluetoothScanState.Idle) R.drawable.ic_bluetooth_selected
                        else R.drawable.ic_bluetooth
                    )
                }
            }
        }
    }
}
