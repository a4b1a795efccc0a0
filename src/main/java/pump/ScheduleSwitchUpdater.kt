/*
 * Keeps the all-day switch in step with a day tap, working from the selection as it was before the
 * tapped day is toggled.
 */
package pump

import app.fan.bldc.ModeToggleListener
import app.model.ScheduledDays
import com.lorriro.smart.view.pump.PumpCreateScheduleFragment

class ScheduleSwitchUpdater(private val fragment: PumpCreateScheduleFragment) : (ScheduledDays) -> Unit {
    override fun invoke(it: ScheduledDays) {
        // The listener is detached during the change so that setting isChecked does not fire it,
        // and it is reattached at the end.
        fragment.binding.swAllDay.setOnCheckedChangeListener(null)
        if (fragment.scheduleForAdapter.isAllSelected()) {
            fragment.binding.swAllDay.isChecked = false
        } else fragment.binding.swAllDay.isChecked =
            fragment.scheduleForAdapter.getSelectedDayIds().size >= 6 && !it.isChecked
        fragment.scheduleForAdapter.toggleSelection(it.id)
        fragment.binding.swAllDay.setOnCheckedChangeListener(ModeToggleListener(2, fragment))
    }
}
