/*
 * Updates the status tab for each scan state. It shows or hides the mask, may start device
 * communication and the coach mark, and picks the connection icon from the alternate send state.
 */
package heater.ui

import android.view.View
import app.alert.ScanState
import app.config.BooleanConstants
import app.state.DeviceState
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class StatusTabStateCollector (private val fragment: HeaterStatusTabFragment): FlowCollector<ScanState> {
    override suspend fun emit(value: ScanState) {
        // The mask is hidden only for Initial, and the check below reads this visibility, so this
        // assignment must come first.
        fragment.binding.mask.visibility =
            if (value == ScanState.Initial) View.GONE else View.VISIBLE

        // An active alarm clears the initialised flag, so communication stays off on later
        // emissions until the flag is set true again.
        if (fragment.hasActiveAlarm()) {
            fragment.dashboardViewModel.initialised = false
        }

        if (fragment.dashboardViewModel.initialised &&
            fragment.binding.mask.visibility == View.GONE &&
            !fragment.hasActiveAlarm()
        ) {
            // Runs only when initialised, unmasked and alarm-free. Clearing the flag after a
            // successful run with coach marks enabled stops the coach mark from showing again.
            val initialised = fragment.dashboardViewModel.runCommunication()
            if (initialised && BooleanConstants.COACHMARK_ENABLED) {
                fragment.coachMarkVisible =  true
                fragment.showCoachMark()
                fragment.dashboardViewModel.initialised = false
            }
        }

        val disconnectedState = fragment.dashboardViewModel.sendStateFlowAlt.value

        // Each icon has a selected variant used while the settings flow is Initial. Paired and
        // scanning also clear the Wi-Fi strength, and other states leave the icon unchanged.
        when (disconnectedState) {

            is DeviceState.Disconnected -> {
                if (fragment.dashboardViewModel.settingsFlow.value == ScanState.Initial) {
                    fragment.binding.connectionIcon.setImageResource(R.drawable.ic_wifi_selected)
                } else {
                    fragment.binding.connectionIcon.setImageResource(R.drawable.ic_wifi)
                }
            }

            is DeviceState.Paired -> {
                fragment.dashboardViewModel.dashboardDataFlow.value.wifiStrength = null
                if (fragment.dashboardViewModel.settingsFlow.value == ScanState.Initial) {
                    fragment.binding.connectionIcon.setImageResource(R.drawable.ic_wifi_direct_selected)
                } else {
                    fragment.binding.connectionIcon.setImageResource(R.drawable.ic_wifi_direct)
                }
            }

            is DeviceState.Scanning -> {
                fragment.dashboardViewModel.dashboardDataFlow.value.wifiStrength = null
                if (fragment.dashboardViewModel.settingsFlow.value == ScanState.Initial) {
                    fragment.binding.connectionIcon.setImageResource(R.drawable.ic_bluetooth_selected)
                } else {
                    fragment.binding.connectionIcon.setImageResource(R.drawable.ic_bluetooth)
                }
            }
            else -> {}
        }
    }
}
