package heater.ui

import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smartv2.R

/**
 * Reacts to knob changes on the heater status screen: holiday mode, an active
 * schedule and the child lock limit are handled first, otherwise the new
 * temperature is confirmed through a dialog.
 */
class SmartSettingsKnobListener(
    private val fragment: HeaterStatusTabFragment
) : VgKnobView.TemperatureChangeListener {
    /**
     * Checks run in priority order and each returns early, so one change shows at most one message
     * or dialog.
     */
    override fun onTemperatureChanged(value: Float) {
        if (fragment.heaterState?.isHolidayModeOn!!) {
            fragment.showHolidayModeSnackbar()
            return
        }
        if (fragment.hasActiveSchedule()) {
            fragment.showActiveScheduleDialog()
            return
        }
        // Both sides are truncated to whole degrees, so 45.9 against a limit of 45 passes.
        if (fragment.heaterState?.isChildLockOn!! &&
            value.toInt() > fragment.heaterState?.childLockTemp!!.toInt()) {
            fragment.showChildLockAlert()
            return
        }
        // When the timer is set, the change shows no dialog at all.
        if (fragment.isTimerUnset()) {
            val temp = value.toInt()
            fragment.vgDialog.apply {
                configure(
                    fragment.getString(R.string.alert_title),
                    fragment.getString(R.string.set_knob_temp_confirmation_dialog, temp),
                    fragment.getString(R.string.yes),
                    fragment.getString(R.string.no),
                    R.drawable.img_question_mark
                )
                onNegative = ScheduleCodeLambda(fragment, temp)
                onPositive = DismissAndRefreshAction(fragment)
                show()
            }
        }
    }
}
