/*
 * Reacts to a feature switch toggle on the details screen by sending a VG295 command through the
 * fragment's dashboard view model. While holiday mode is active, every toggle is refused with a
 * snackbar, and a node value that is not true ignores the toggle silently. Turning a feature off
 * launches the fragment's off-timer coroutine and sends a payload chosen by index. Turning it on
 * stores a zero-filled payload for the node in the dashboard state and sends the same payload as a
 * BLE command.
 */
package app.talvizo

import androidx.lifecycle.lifecycleScope
import app.ble.BleCommand
import com.lorriro.smart.view.talvizo.TalviZoDetailsFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Handles feature switch toggles on the retro switch details screen and sends the matching VG295 commands.
 */
class FanSpeedValueChangeListener(private val fragment: TalviZoDetailsFragment) : (Int, Boolean) -> Unit {

    override fun invoke(index: Int, checked: Boolean) {
        // Needs switchSettings to be set, because the !! throws when it is null.
        if (fragment.switchSettings?.holidayModeStatus!!) {
            fragment.vgSnackbar.showMessage(
                message = fragment.getString(R.string.holiday_mode_is_active)
            )
            return
        }

        val switchState = fragment.nodeBooleanValue == true
        if (!switchState) {
            return
        }
        // Every payload starts with the node id, so for nodeId 3 and index 1 the unchecked branch
        // sends "3" + "10100000" = "310100000".
        val positionText = "${fragment.nodeId}"
        val node = fragment.nodeId

        if (!checked) {
            fragment.lifecycleScope.launch {
                fragment.sendOffTimerCoroutine()
            }
            // Indices other than 1, 2, 4 and 6 send no command here, though the off-timer
            // coroutine has already been launched.
            when (index) {
                1 -> fragment.dashboardViewModel.sendVg295Command(index, fragment.nodeId, positionText + "10100000")
                2 -> fragment.dashboardViewModel.sendVg295Command(index, fragment.nodeId, positionText + "10200000")
                4 -> fragment.dashboardViewModel.sendVg295Command(index, fragment.nodeId, positionText + "10400000")
                6 -> fragment.dashboardViewModel.sendVg295Command(index, fragment.nodeId, positionText + "10600000")
            }
        } else {
            val dashboard = fragment.dashboardViewModel
            val offValue = positionText + "00000000"
            // Holds the same text as offValue. It is stored in the state slot only for nodes 1 to
            // 4; any other node id still gets the command but changes no state.
            val offSuffix = "${node}00000000"
            when (node) {
                1 -> dashboard.dashboardStateFlow.value =
                    dashboard.dashboardStateFlow.value.copy(offTimerDataNodeOne = offSuffix)
                2 -> dashboard.dashboardStateFlow.value =
                    dashboard.dashboardStateFlow.value.copy(offTimerDataNodeTwo = offSuffix)
                3 -> dashboard.dashboardStateFlow.value =
                    dashboard.dashboardStateFlow.value.copy(offTimerDataNodeThree = offSuffix)
                4 -> dashboard.dashboardStateFlow.value =
                    dashboard.dashboardStateFlow.value.copy(offTimerDataNodeFour = offSuffix)
            }
            dashboard.sendCommand(BleCommand(2003, "VG295:" + offValue))
            dashboard.addSavingDisabledCommand(1003)
        }
    }
}
