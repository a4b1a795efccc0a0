/*
 * Turns a knob temperature change into a device update: the rounded value is shown, written into a
 * copy of the current schedule string, and sent both as that string and as a JSON request built
 * from it, after which the view model reparses the new schedule.
 */
package app.verano.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import app.ble.SocketCommand
import app.logging.Logger2
import app.service.ScheduleFormatter
import com.lorriro.smart.view.custom.VgKnobView
import kotlin.math.roundToInt

class KnobTemperatureListener(private val fragment: VeranoStatusFragment) : VgKnobView.TemperatureChangeListener {
    override fun onTemperatureChanged(temperature: Float) {
        val temp = temperature.roundToInt()
        // The label shows the unclamped value, so a knob at 80 displays 80° while 75 is sent.
        fragment.binding.tvSetTemp.text = "$temp°"
        fragment.progressDialog.updateTitle("")
        val viewModel = fragment.viewModel

        // Clamp temperature to the 30..75 range
        val clampedTemp = temp.coerceIn(30, 75)

        val currentSchedule = viewModel.dashboardState.value.scheduleData
        val scheduleData = StringBuffer(currentSchedule).apply {
            // The clamped value plus 35 becomes one character at index 11, e.g. 40 gives code 75,
            // 'K'; the string must reach index 17 or replace throws.
            val tempHex = (clampedTemp + 35).toChar().toString()
            replace(11, 12, tempHex)     // Temperature index
            replace(17, 19, "yy")
        }
        val scheduleDataString = scheduleData.toString()

        val encryptedCommand = ScheduleFormatter.VeranoRequestFactory.buildUpdateRequest(
            1, scheduleDataString, viewModel.dashboardState.value.veranoSettings, viewModel.deviceInfo
        )
        val cmdStr = viewModel.gson.toJson(encryptedCommand)

        Logger2.debug("Verano", "changeTemperature temperature : $clampedTemp , Command : $scheduleDataString ")
        Logger2.debug("Verano", "changeTemperature temperature : $clampedTemp , nousCommand : $cmdStr ")
        // The stored selectedTemperature is the clamped value, not the label's.
        viewModel.dashboardState.value = viewModel.dashboardState.value.copy(selectedTemperature = clampedTemp)
        viewModel.sendCommandListDirect(listOf(
            SocketCommand(301 , scheduleDataString, nousCommand = cmdStr)
        ))
        viewModel.addSavingDisabledCommand(202)
        viewModel.parseScheduleData(202, scheduleDataString)

        // Hides the progress overlay and dialog after a fixed 4 s, whether or not the device answered.
        Handler(Looper.getMainLooper()).postDelayed({
            fragment.binding.mask.visibility = View.GONE
            fragment.progressDialog.dismiss()
        }, 4000L)
    }
}
