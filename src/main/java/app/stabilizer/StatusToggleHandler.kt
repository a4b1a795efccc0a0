/*
 * Toggles the on/off flag of one schedule slot. It flips one character of the slot string and
 * sends the whole edited string to the device. It also sets the page state and starts two
 * follow-up jobs.
 */
package app.stabilizer

import androidx.lifecycle.lifecycleScope
import app.ble.BleCommand
import app.dashboard2.StabilizerScheduleToggleJob
import app.state.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StatusToggleHandler(
    private val fragment: StabilizerSchedulerFragment
) : (Int) -> Unit {
    override fun invoke(
        p1: Int
    ) {
        val scheduleCount = fragment.slotNames!!.size
        val targetIndex = p1

        // An index at or past the end of slotNames returns silently; slotNames must be non-null,
        // or !! throws.
        if (scheduleCount <= targetIndex) {
            return
        }
        val command = fragment.slotNames!![p1]
        // Slots of 12 characters or fewer are left unchanged.
        if (command.length > 12) {
            val currentMode = command[12]
            // Only '1' becomes "0"; any other character becomes "1". For example, a slot with '1'
            // at index 12 is sent with '0' there.
            val newMode = if (currentMode == '1') "0" else "1"
            fragment.lifecycleScope.launch { SchedulerSwitchJob(fragment).invokeSuspend() }
            // The on/off flag of a slot is the character at index 12
            val stringBuilder = StringBuilder(fragment.slotNames!![p1])
            stringBuilder.setCharAt(12, newMode[0])
            val newCommand = stringBuilder.toString()
            // The page state is set to Retrying before the command is sent.
            fragment.dashboardViewModel.setPageState(LoadState.Retrying)
            fragment.dashboardViewModel.sendCommand(
                BleCommand(
                    2008,
                    "VG004:$newCommand"
                )
            )
            // This job runs on the IO dispatcher in its own scope, separate from the fragment's
            // lifecycleScope.
            CoroutineScope(Dispatchers.IO).launch {
                StabilizerScheduleToggleJob(fragment.dashboardViewModel
                ).execute()
            }
        }
    }
}
