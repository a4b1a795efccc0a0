/*
 * Reacts to connection state changes on the status fragment by hiding the mask while scanning,
 * possibly showing a one-time coach mark, and setting the connectivity icon. The icon is chosen
 * from the view model's current device state, and its highlighted variant is used while the
 * connection state is Scanning.
 */
package app.talvizo

import android.view.View
import app.config.BooleanConstants
import app.device.status.ConnectionState
import app.state.DeviceState
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class ConnectionIconCollector(
    private val statusFragment: TalviZoStatusFragment
): FlowCollector<ConnectionState> {
    override suspend fun emit(value: ConnectionState) {
        updateIcon(value)
    }
    suspend fun updateIcon(value: ConnectionState) {
        statusFragment.binding.mask.visibility =
            if (value == ConnectionState.Scanning) View.GONE else View.VISIBLE
        // An active error clears initialised, so the coach mark block below is skipped until
        // something sets the flag again.
        if (statusFragment.hasActiveError(statusFragment)) {
            statusFragment.dashboardViewModel.initialised = false
        }
        // The coach mark is shown once after the first load while the mask is hidden
        if (statusFragment.dashboardViewModel.initialised && statusFragment.binding.mask.visibility == View.GONE) {
            if (statusFragment.dashboardViewModel.loadRepositoryData()) {
                if (!statusFragment.hasActiveError(statusFragment)) {
                    if (BooleanConstants.COACHMARK_ENABLED) {
                        statusFragment.coachMarkVisible = true
                        statusFragment.showCoachMark()
                        // Clearing initialised here keeps the coach mark from showing again on
                        // later emissions.
                        statusFragment.dashboardViewModel.initialised = false
                    }
                }
            }
        }
        // Reads the device state flow rather than the emitted value; device states other than
        // these two leave the icon unchanged.
        when (statusFragment.dashboardViewModel.deviceStateFlow.value) {
            is DeviceState.Connecting -> {
                statusFragment.binding.ivConnectivity.setImageResource(
                    if (statusFragment.dashboardViewModel.connectionState.value == ConnectionState.Scanning)
                        R.drawable.ic_wifi_selected else R.drawable.ic_wifi
                )
            }

            is DeviceState.Scanning -> {
                // A Scanning device state drops any stored wifi strength before the bluetooth icon
                // is set.
                statusFragment.dashboardViewModel.dashboardStateFlow.value.wifiStrength = null
                statusFragment.binding.ivConnectivity.setImageResource(
                    if (statusFragment.dashboardViewModel.connectionState.value == ConnectionState.Scanning)
                        R.drawable.ic_bluetooth_selected else R.drawable.ic_bluetooth
                )
            }

            else -> {}
        }


    }

}
