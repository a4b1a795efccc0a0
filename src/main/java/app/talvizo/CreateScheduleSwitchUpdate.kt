/*
 * Keeps the all-day switch in step when one day chip is toggled, then toggles that day in the
 * adapter.
 */
package app.talvizo

import androidx.appcompat.widget.SwitchCompat
import app.fan.bldc.CompoundCheckDispatcher
import app.model.ScheduledDays
import com.lorriro.smart.view.talvizo.TalviZoCreateScheduleFragment

class CreateScheduleSwitchUpdate(private val fragment: TalviZoCreateScheduleFragment) : (ScheduledDays) -> Unit {
    override fun invoke(scheduledDays: ScheduledDays) {
        val binding = fragment.binding

        // Detach the listener so the state set below does not trigger it
        binding.swAllDay.setOnCheckedChangeListener(null)
        // Counts are read before toggleSelection. If all days are selected, the switch goes off.
        // If six are selected and the tapped day is unchecked, it goes on.
        if (fragment.scheduleDayAdapter.isAllSelected()) {
            binding.swAllDay.setChecked(false)
        } else {
            binding.swAllDay.setChecked(
                fragment.scheduleDayAdapter.getSelectedDayIds().size >= 6 && !scheduledDays.isChecked
            )
        }

        fragment.scheduleDayAdapter.toggleSelection(scheduledDays.id)
        // Reattached only after the toggle, so the setChecked calls above never reach it.
        binding.swAllDay.setOnCheckedChangeListener(
            CompoundCheckDispatcher(1, fragment)
        )
    }
}
