/*
 * Suspends until BaseActivity.awaitVibrateDelay completes for the dashboard activity.
 */
package app.talvizo

import app.base.BaseActivity
import com.lorriro.smart.view.talvizo.TalviZoDashboardActivity

class DashboardWarningAlertJob(private val activity: TalviZoDashboardActivity) {
    suspend operator fun invoke() {
        BaseActivity.awaitVibrateDelay(activity)
    }
}
