/*
 * Clears the temperature-error flag and its text in the dashboard alarm state as soon as the user
 * acts. It then resets the alert state to Normal and blanks the progress title. Two seconds later
 * it posts a follow-up runnable on the main thread.
 */
package app.verano.ui

import android.os.Handler
import android.os.Looper
import app.alert.AlertState
import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity

class DryHeatStopAction(private val activity: VeranoDashboardActivity) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel

        // Reflect the stopped status immediately after the user clicks the button.
        val alarmData = viewModel.dashboardState.value.errorAlarm
        alarmData.isTemperatureError = false
        alarmData.temperatureErrorString = ""
        viewModel.dashboardState.value = viewModel.dashboardState.value.copy(
            errorAlarm = alarmData
        )
        viewModel.addSavingDisabledCommand(201)
        viewModel.alertState.value = AlertState.Normal
        activity.progressDialog.updateTitle("")

        Handler(Looper.getMainLooper()).postDelayed(androidx.activity.PostedRunnable(activity, 14), 2000L)
    }
}
