/*
 * Suspend helper that only awaits BaseActivity.awaitVibrateDelay for the dashboard activity.
 */
package heater.ui

import app.base.BaseActivity
import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity

suspend fun showWarningAlertCoroutine(activity: HeaterDashboardActivity) {
    BaseActivity.awaitVibrateDelay(activity)
}
