/*
 * Dialog callback that dismisses the dashboard dialog, then finishes the dashboard activity.
 */
package app.inverter2

import com.lorriro.smart.view.inverter.InverterDashboardActivity

class DashboardExitAction(private val activity: InverterDashboardActivity) : Function0<Unit> {
    override fun invoke() {
        activity.vgDialog.dismiss()
        activity.finish()
    }
}
