package app.login

import android.content.Intent
import com.lorriro.smart.geofence.LocationService
import com.lorriro.smart.view.login.LoginActivity

/**
 * Suspend lambda that stops the LocationService.
 *
 * 1. Calls viewModel.clearUserData()
 * 2. Starts the LocationService with ACTION_STOP intent
 */
suspend fun stopLocationService(activity: LoginActivity) {
    activity.loginViewModel.clearUserData()
    val intent = Intent(activity, LocationService::class.java)
    // startService delivers this action to the service's onStartCommand, whether or not it is
    // already running.
    intent.action = "ACTION_STOP"
    activity.startService(intent)
}
