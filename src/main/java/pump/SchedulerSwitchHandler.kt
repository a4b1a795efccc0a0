package pump

import androidx.lifecycle.lifecycleScope
import app.ble.BleCommand
import kotlinx.coroutines.launch

/**
 * Flips the on/off flag at position 12 of the schedule at the given index
 * and sends the updated schedule.
 */
class SchedulerSwitchHandler(
    private val fragment: PumpSchedulerTabFragment
) : (Any) -> Unit {

    override fun invoke(item: Any) {
        // item must be a Number holding the schedule index. Any other type throws
        // ClassCastException.
        val index = (item as Number).toInt()

        fragment.lifecycleScope.launch {
            SwitchClickedCoroutine(fragment)
        }

        val oldValue = fragment.pendingSchedules[index].toString()
        // Schedule strings need at least 13 characters. Any character other than '1' counts as off
        // and becomes '1'.
        val newValue = if (oldValue[12].toString() == "1") "0" else "1"

        val chars = fragment.pendingSchedules[index].toCharArray()
        chars[12] = newValue[0]
        val updatedSchedule = chars.concatToString()

        fragment.dashboardViewModel.sendCommand(
            BleCommand(
                commandId = 2012,
                command = "VG004:$updatedSchedule"
            )
        )
    }
}
