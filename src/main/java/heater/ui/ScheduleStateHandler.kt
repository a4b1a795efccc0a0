package heater.ui

import listener.CheckedChangeListener
import app.model.ScheduledDays
import com.lorriro.smart.view.heater.iris.HeaterCreateScheduleFragment

/**
 * Updates the switch state for a clicked day without triggering its listener,
 * then toggles the day in the adapter and restores the listener.
 */
class ScheduleStateHandler(
    private val fragment: HeaterCreateScheduleFragment
) : (ScheduledDays) -> Unit {
    override fun invoke(day: ScheduledDays) {
        // The listener is detached so setting isChecked below does not fire it.
        fragment.binding.swAllDay.setOnCheckedChangeListener(null)
        if (fragment.scheduleDayAdapter.isAllSelected()) {
            fragment.binding.swAllDay.isChecked = false
        } else {
            // Checked when six or more days are already submitted and the clicked day is not yet
            // checked, i.e. this click completes the week.
            fragment.binding.swAllDay.isChecked =
                fragment.scheduleDayAdapter.getSelectedDayIds().size >= 6 && !day.isChecked
        }
        // Toggled after the switch is set, because the check above reads the state before this
        // click.
        fragment.scheduleDayAdapter.toggleSelection(day.id)
        fragment.binding.swAllDay.setOnCheckedChangeListener(CheckedChangeListener(fragment, 1))
    }
}
