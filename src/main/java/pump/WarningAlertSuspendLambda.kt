package pump

import app.base.BaseActivity
import com.lorriro.smart.view.pump.PumpDashboardActivity

/** First step of the warning alert in [PumpDashboardActivity]; delegates only to [BaseActivity.awaitVibrateDelay]. */
class WarningAlertSuspendLambda(
    private val activity: PumpDashboardActivity
) {
    suspend fun run() {
        // Returns only after awaitVibrateDelay returns, and holds the activity meanwhile.
        BaseActivity.awaitVibrateDelay(activity)
    }
}
