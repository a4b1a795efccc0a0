package app.verano.ui

import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity

class DismissAndFinishAction(private val activity: VeranoDashboardActivity) : () -> Unit {
    override fun invoke() {
        activity.loadingDialog.dismiss()
        // Job may be null; it is cancelled only if present, before finishing.
        activity.job?.cancel()
        activity.finish()
    }
}
