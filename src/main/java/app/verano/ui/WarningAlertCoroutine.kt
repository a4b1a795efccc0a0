package app.verano.ui

import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity

/**
 * Coroutine body launched by the activity's showWarningAlert.
 */
internal suspend fun warningAlertCoroutine(activity: VeranoDashboardActivity, message: String) {
    // The message is passed on unchanged to the activity.
    activity.speak(message)
}
