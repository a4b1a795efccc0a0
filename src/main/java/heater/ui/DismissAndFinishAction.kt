/*
 * Callback that dismisses the activity's dialog, then finishes the activity.
 */
package heater.ui

import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity

class DismissAndFinishAction(
    private val activity: HeaterDashboardActivity,
) : () -> Unit {
    override fun invoke() {
        activity.vgDialog.dismiss()
        activity.finish()
    }
}
