package heater.ui

import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smartv2.R
import kotlin.math.roundToInt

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
        // The knob's value is rounded to the degree it shows, the limit truncated, so 45.4 against a limit of 45 passes.
        if (fragment.heaterState?.isChildLockOn!! &&
            value.roundToInt() > fragment.heaterState?.childLockTemp!!.toInt()) {
            fragment.showChildLockAlert()
            return
        }
        // When the timer is set, the change shows no dialog at all.
        if (fragment.isTimerUnset()) {
            val temp = value.roundToInt()
            fragment.vgDialog.apply {
                configure(
                    fragment.getString(R.string.alert_title),
                    fragment.getString(R.string.set_knob_temp_confirmation_dialog, temp),
                    fragment.getString(R.string.yes),
                    fragment.getString(R.string.no),
                    R.drawable.img_question_mark
                )
                onPositive = ScheduleCodeLambda(fragment, temp)
                onNegative = DismissAndRefreshAction(fragment)
                show()
            }
        }
    }
}
