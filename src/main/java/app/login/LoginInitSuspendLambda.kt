package app.login

import android.app.NotificationManager
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.service.LocaleHelper
import com.lorriro.smart.fcm.VgFirebaseMessagingService
import com.lorriro.smart.view.login.LoginActivity
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Suspend lambda for first-time initialization.
 *
 * Handles the "session_expired" intent extra and cancels notifications;
 * otherwise waits 500 ms before calling [LocaleHelper.applyNightMode].
 */
suspend fun loginInit(activity: LoginActivity) {
    // Session-expiry handling and notification clearing run only when night mode MODE_NIGHT_NO
    // isn't selected.
    // Otherwise only the night mode is applied.
    if (!LocaleHelper.isNightModeSelected(AppCompatDelegate.MODE_NIGHT_NO, activity)) {
        val sessionExpired = activity.intent.getBooleanExtra("session_expired", false)
        if (sessionExpired) {
            activity.vgSnackbar.showMessage(
                activity.resources.getString(R.string.session_expired)
            )
            // The extra is reset after showing the message, so reusing the same intent won't show
            // it again.
            activity.intent.putExtra("session_expired", false)
            withContext(Dispatchers.IO + NonCancellable) {
                app.login.stopLocationService(activity)
            }
        }

        val notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clears notification ids 1 to 4. The order of these calls has no effect.
        notificationManager.cancel(VgFirebaseMessagingService.NOTIFICATION_ID_SHARE)
        notificationManager.cancel(1)
        notificationManager.cancel(2)
        notificationManager.cancel(4)
    } else {
        delay(500L)
        LocaleHelper.applyNightMode(AppCompatDelegate.MODE_NIGHT_NO, activity)
    }
}
