/*
 * Flips the day flag of one schedule slot and sends the changed slot string for the fragment's
 * node, showing the progress dialog meanwhile.
 */
package app.talvizo

import androidx.lifecycle.lifecycleScope
import com.lorriro.smart.view.talvizo.TalviZoSchedulerFragment
import kotlinx.coroutines.launch

internal class ScheduleDayToggleHandler(private val fragment: TalviZoSchedulerFragment) : (Int) -> Unit {
    /**
     * Nothing happens if the index is past the end of slotNames or the slot has fewer than 13
     * characters. For example, a '1' at the flag becomes '0', and any other character becomes '1'.
     */
    override fun invoke(slotIndex: Int) {
        // The day flag sits at index 12 of the slot string
        if (fragment.slotNames!!.size > slotIndex &&
            fragment.slotNames!![slotIndex].length > 12) (if (fragment.slotNames!![slotIndex][12] == '1') "0"
        else "1").also { toggle ->
            fragment.lifecycleScope.launch {
                fragment.progressDialog.show()
            }
            fragment.dashboardViewModel.sendScheduleToggle(
                fragment.nodeId,
                StringBuilder(fragment.slotNames!![slotIndex]).apply {
                    setCharAt(12, toggle[0])
                }.toString(),
            )
        }
    }
}
