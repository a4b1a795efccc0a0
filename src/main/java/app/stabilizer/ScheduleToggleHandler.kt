/*
 * Handles a tap on a schedule day. It detaches the all-day switch listener and sets the switch to
 * match the selection the tap will produce. It then toggles the day and reattaches the listener,
 * so the programmatic switch change does not trigger it.
 */
package app.stabilizer

import app.fan.bldc.ModeSwitchListener
import app.model.ScheduledDays
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment

class ScheduleToggleHandler(val fragment: StabilizerCreateScheduleFragment) : (ScheduledDays) -> Unit {

    override fun invoke(day: ScheduledDays) {
        fragment.binding.swAllDay.setOnCheckedChangeListener(null)
        // With every day selected, any toggle removes one, so the all-day switch goes off.
        if (fragment.scheduleForAdapter.isAllSelected()) {

            fragment.binding.swAllDay.isChecked = false

        } else {
            // For example, with 6 days selected and this one unchecked, the toggle adds another,
            // so the switch is set on.
            val isLocked =
                fragment.scheduleForAdapter.getSelectedDayIds().size >= 6
                        && !day.isChecked
            fragment.binding.swAllDay.isChecked = isLocked
        }
        fragment.scheduleForAdapter.toggleSelection(day.id)
        fragment.binding.swAllDay.setOnCheckedChangeListener(ModeSwitchListener(fragment, 4))
    }
}
