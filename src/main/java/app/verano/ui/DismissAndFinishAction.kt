/*
 * Closes the progress dialog, cancels any pending reset-time job, then finishes the dashboard
 * activity.
 */
package app.verano.ui

import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity

class DismissAndFinishAction(private val activity: VeranoDashboardActivity) : () -> Unit {
    override fun invoke() {
        activity.progressDialog.dismiss()
        activity.resetTimeJob?.cancel()
        activity.finish()
    }
}
