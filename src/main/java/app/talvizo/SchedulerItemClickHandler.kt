/*
 * Opens the create-schedule screen in edit mode for the tapped slot. It passes that slot's string,
 * its scheduled-days entry and the node id as navigation arguments.
 */
package app.talvizo

import androidx.core.os.bundleOf
import com.lorriro.smart.view.talvizo.TalviZoSchedulerFragment
import com.lorriro.smartv2.R

internal class SchedulerItemClickHandler(private val fragment: TalviZoSchedulerFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Both lists are read at the same position, so an index past the end of either one does
        // nothing.
        if (fragment.scheduledSlots!!.size > index &&
            fragment.slotNames!!.size > index) fragment.navigate(
            R.id.action_talviZoSchedulerFragment_to_talviZoCreateScheduleFragment,
            bundleOf(
                "schedules" to fragment.slotNames!![index],
                "scheduled_days" to fragment.scheduledSlots!![index],
                "schedule_edit" to true,
                "node_id" to fragment.nodeId
            )
        )
    }
}
