/*
 * Sends the fixed "xw#wz" frame to the device after setting the progress dialog title. The frame
 * goes out both as raw command 304 and as a JSON request built from the current settings and
 * device info. It then clears the dry-heat flag in the dashboard alarm state and adds command 201
 * to the view model's saving-disabled commands. Four seconds later it posts a follow-up runnable
 * on the main thread.
 */
package app.verano.ui

import android.os.Handler
import android.os.Looper
import app.ble.SocketCommand
import app.logging.Logger2
import app.service.ScheduleFormatter
import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity
import com.lorriro.smartv2.R

class DryHeatStartAction(private val activity: VeranoDashboardActivity) : () -> Unit {
    override fun invoke() {
        activity.progressDialog.updateTitle(activity.getString(R.string.updating_date_time))
        val viewModel = activity.viewModel

        // Over the internet the frame goes as the temperature setting of the heater's settings.
        val forNous = ScheduleFormatter.VeranoRequestFactory.buildUpdateRequest(3, "xw#wz", viewModel.dashboardState.value.veranoSettings, viewModel.deviceInfo)
        // The request is serialized with the view model's Gson, so its JSON shape follows that
        // request object's fields.
        val nousCommand = viewModel.gson.toJson(forNous)
        Logger2.debug("Verano", "sendDryHeatToDevice : xw#wz")
        viewModel.sendCommandListDirect(
            listOf(SocketCommand(304, "xw#wz", nousCommand = nousCommand))
        )

        val alarmData = viewModel.dashboardState.value.errorAlarm
        // The alarm object is changed in place and then put back through a new copy of the
        // dashboard state.
        alarmData.isDryHeat = false
        viewModel.dashboardState.value = viewModel.dashboardState.value.copy(
            errorAlarm = alarmData
        )

        viewModel.addSavingDisabledCommand(201)

        // The runnable is built from the activity and the code 12, and the main looper runs it on
        // the UI thread.
        Handler(Looper.getMainLooper()).postDelayed(androidx.activity.SwitchRunnable(activity, 12), 4000L)
    }
}
