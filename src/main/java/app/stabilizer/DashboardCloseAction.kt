/*
 * Dismisses the dashboard activity's dialog and then finishes the dashboard activity when invoked.
 */
package app.stabilizer

import com.lorriro.smart.view.stabilizer.StabilizerDashboardActivity

class DashboardCloseAction(
    val activity: StabilizerDashboardActivity
) : () -> Unit {
    override fun invoke() {
        activity.vgDialog.dismiss()
        activity.finish()
    }
}
