package app.verano.ui

import app.model.ScheduledDays
import app.fan.bldc.ModeSwitchListener
import com.lorriro.smart.view.heater.verano.VeranoCreateScheduleFragment

class ScheduleStateObserver(private val fragment: VeranoCreateScheduleFragment): (ScheduledDays) -> Unit {
    override fun invoke(item: ScheduledDays) {
        // Detaching the listener keeps the programmatic isChecked change from reaching
        // ModeSwitchListener. It is reattached at the end.
        fragment.binding.scheduleSwitch.setOnCheckedChangeListener(null)

        val adapter = fragment.getScheduleDaysAdapter()

        if(adapter.isAdapterDisabled()) {
            fragment.binding.scheduleSwitch.isChecked =  false
        } else {
            // This is evaluated before toggleDay, so it counts the days selected before this item
            // changes.
            fragment.binding.scheduleSwitch.isChecked =
                adapter.selectedDays.size >= 6 && !item.isChecked
        }
        adapter.toggleDay(item.id)

        fragment.binding.scheduleSwitch.setOnCheckedChangeListener(
            ModeSwitchListener(fragment, 1)
        )
    }
}
