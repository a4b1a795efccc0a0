/*
 * Wraps BaseActivity.awaitVibrateDelay for the dashboard activity as a suspending callable object.
 */
package app.fan.bldc

import com.lorriro.smart.view.fan.bldc.BldcDashboardActivity
import app.base.BaseActivity

class ShowWarningAlertCoroutine(
    private val activity: BldcDashboardActivity
) {
    suspend operator fun invoke() {
        BaseActivity.awaitVibrateDelay(activity)
    }
}
