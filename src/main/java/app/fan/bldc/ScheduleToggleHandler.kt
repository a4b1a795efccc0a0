/*
 * Toggles one schedule slot. It flips the flag character in that slot's label and sets the rule
 * state to Retrying. It then sends the edited label as command 2011 with the "VG311:" prefix and
 * starts the LED schedule coroutine on the IO dispatcher.
 */
package app.fan.bldc

import androidx.lifecycle.lifecycleScope
import app.ble.BleCommand
import app.base.BaseFragment
import app.dashboard2.turnOnOffLedScheduleCoroutine
import app.state.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScheduleToggleHandler(private val fragment: BldcGladoFanLightScheduleFragment) :
    (Int) -> Unit {
    override fun invoke(position: Int) {
        fragment.lifecycleScope.launch {
            BaseFragment.vibrateDeviceShort(fragment)
        }
        // Any character other than '1' becomes "1". slotLabels must be non-null and the label at
        // least 11 characters long, or this throws.
        val state =
            if (fragment.slotLabels!![position][10] == '1') "0" else "1"
        // The on/off flag of a slot is the character at index 10
        val stringBuilder = StringBuilder(fragment.slotLabels!![position])
        // This edits a copy, so slotLabels itself is not changed here.
        stringBuilder.setCharAt(10, state[0])
        val updatedString = stringBuilder.toString()
        fragment.dashboardViewModel.setRuleState(LoadState.Retrying)
        fragment.dashboardViewModel.sendCommand(
            BleCommand(
                2011,
                "VG311:${updatedString}"
            )
        )
        // This scope has no parent job, so the coroutine is not cancelled with the fragment.
        CoroutineScope(Dispatchers.IO).launch {
            fragment.dashboardViewModel.turnOnOffLedScheduleCoroutine(
            )
        }

    }
}
