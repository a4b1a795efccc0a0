package pump

import app.fan.bldc.ModeToggleListener
import app.model.ScheduledDays
import com.lorriro.smart.view.pump.PumpCreateScheduleFragment

class ScheduleSwitchUpdater(private val fragment: PumpCreateScheduleFragment) : (ScheduledDays) -> Unit {
    override fun invoke(it: ScheduledDays) {
        // Detached so setting isChecked here does not fire it; reattached afterwards.
        fragment.binding.allDaysSwitch.setOnCheckedChangeListener(null)
        // Evaluated before toggleDay, so counts reflect the days before this tap.
        if (fragment.scheduleForAdapter.areAllDaysSelected()) {
            fragment.binding.allDaysSwitch.isChecked = false
        } else fragment.binding.allDaysSwitch.isChecked =
            fragment.scheduleForAdapter.selectedDays().size >= 6 && !it.isChecked
        fragment.scheduleForAdapter.toggleDay(it.id)
        fragment.binding.allDaysSwitch.setOnCheckedChangeListener(ModeToggleListener(2, fragment))
    }
}
