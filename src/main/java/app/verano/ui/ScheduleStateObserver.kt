/*
 * Reacts to a tapped day: sets the all-day switch from the selection before the tap, then toggles
 * that day, detaching the switch listener meanwhile so ModeSwitchListener doesn't fire.
 */
package app.verano.ui

import app.model.ScheduledDays
import app.fan.bldc.ModeSwitchListener
import com.lorriro.smart.view.heater.verano.VeranoCreateScheduleFragment

class ScheduleStateObserver(private val fragment: VeranoCreateScheduleFragment): (ScheduledDays) -> Unit {
    override fun invoke(item: ScheduledDays) {
        fragment.binding.swAllDay.setOnCheckedChangeListener(null)

        val adapter = fragment.scheduleDaysAdapter

        if(adapter.isAllSelected()) {
            fragment.binding.swAllDay.isChecked =  false
        } else {
            // E.g. six days selected and an unchecked day tapped turns the switch on.
            fragment.binding.swAllDay.isChecked =
                adapter.getSelectedDayIds().size >= 6 && !item.isChecked
        }
        adapter.toggleSelection(item.id)

        fragment.binding.swAllDay.setOnCheckedChangeListener(
            ModeSwitchListener(fragment, 1)
        )
    }
}
