package app.plug.ui

import androidx.core.os.bundleOf
import com.lorriro.smartv2.R

/**
 * Opens the schedule edit screen, or shows a warning snackbar
 * if the loop timer is currently enabled (editing is blocked).
 */
internal class ScheduleOpenAction(
    private val viewModel: PlugSchedulerTabFragment
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // A null plugSchedule counts as loop timer off, so editing is allowed.
        if (viewModel.plugSchedule != null && viewModel.plugSchedule?.isLoopTimerOn == true) {
            viewModel.vgSnackbar.showMessage(message = viewModel.getString(R.string.warning_loop_timer_enabled))
        } else {
            // scheduleIds and slotNames must be non-null and contain index, or this throws. The
            // same index selects the entry from both lists.
            viewModel.navigate(
                R.id.action_fragment_plug_dashboard_to_plugCreateScheduleFragment,
                bundleOf(
                    "schedules" to viewModel.scheduleIds!![index],
                    "scheduled_days" to viewModel.slotNames!![index],
                    "schedule_edit" to true
                )
            )
        }
    }
}
