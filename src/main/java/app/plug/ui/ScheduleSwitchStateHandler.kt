/*
 * Keeps the "all days" switch in step when a single day is toggled, then toggles that day in the
 * adapter.
 */
package app.plug.ui

import app.model.ScheduledDays
import com.lorriro.smart.view.plug.PlugCreateScheduleFragment

class ScheduleSwitchStateHandler(
    private val fragment: PlugCreateScheduleFragment
) : (ScheduledDays) -> Unit {

    override fun invoke(day: ScheduledDays) {
        // The listener is removed so that setting isChecked does not call setAllSelected and
        // overwrite every day. It is reattached once the toggle is done.
        fragment.binding.thirdView.setOnCheckedChangeListener(null)
        fragment.binding.thirdView.isChecked = if (fragment.scheduleDayAdapter.isAllSelected()) {
            false
        } else {
            // This is read before the toggle. With all days selected, tapping one turns the switch
            // off. With six selected and an unchecked day tapped, it turns on.
            fragment.scheduleDayAdapter.getSelectedDayIds().size >= 6 && !day.isChecked
        }
        fragment.scheduleDayAdapter.toggleSelection(day.id)
        fragment.binding.thirdView.setOnCheckedChangeListener { _, isChecked -> fragment.scheduleDayAdapter.setAllSelected(isChecked) }
    }
}
