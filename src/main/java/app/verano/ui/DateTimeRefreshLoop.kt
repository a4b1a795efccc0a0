/*
 * Refreshes the reset-time dialog's message once a second while that dialog is showing, looping
 * until the calling coroutine is cancelled.
 */
package app.verano.ui

import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity
import kotlinx.coroutines.delay

class DateTimeRefreshLoop(private val activity: VeranoDashboardActivity) {
    suspend fun run(){
        delay(1000L)
        while (true) {
            if (activity.resetTimeDialog.isShowing) {
                activity.resetTimeDialog.binding.tvMessage.text = activity.buildResetTimeMessage()
            }
            delay(1000L)
        }
    }
}
