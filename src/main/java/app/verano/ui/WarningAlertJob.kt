/*
 * Only suspends the caller on BaseActivity.awaitVibrateDelay for the dashboard activity.
 */
package app.verano.ui

import app.base.BaseActivity
import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity

suspend fun WarningAlertJob(activity: VeranoDashboardActivity) {
    BaseActivity.awaitVibrateDelay(activity)
}
