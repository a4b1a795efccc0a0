/*
 * Dismisses the fragment's dialog first, then asks the fragment to update its schedule.
 */
package app.verano.ui

import com.lorriro.smart.view.heater.verano.VeranoCreateScheduleFragment

class ScheduleFragmentResetAction(private val fragment: VeranoCreateScheduleFragment) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
        fragment.updateSchedule()
    }
}
