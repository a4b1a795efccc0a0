/*
 * Explains why the disabled knob ignores a tap: it checks holiday mode, then power, and otherwise
 * shows the speed-disabled alert.
 */
package app.fan.bldc

import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smartv2.R
import app.dialog.SnackbarDialog

class KnobDisabledListener(private val fragment: BldcDashboardFragment2) : VgKnobView.KnobClickListener {
    override fun onKnobClicked() {
        val dashboardFragment = fragment
        when {
            // Holiday mode wins even when the fan is off; dashboardData must be set, or the !!
            // throws NullPointerException.
            dashboardFragment.dashboardData?.isHolidayModeOn!! -> {
                dashboardFragment.vgSnackbar.showMessage(title = dashboardFragment.getString(R.string.holiday_mode_is_active))
            }
            !dashboardFragment.dashboardData?.isPowerOn!! -> {
                dashboardFragment.vgSnackbar.showMessage(title = dashboardFragment.getString(R.string.fan_off_knob_disable_alert))
            }
            else -> {
                dashboardFragment.vgSnackbar.showMessage(title = dashboardFragment.getString(R.string.fan_speed_knob_disable_alert))
            }
        }
    }
}
