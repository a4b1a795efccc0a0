/*
 * Reacts to the mood-light intensity seek bar. It ignores progress while the user drags and acts
 * only on touch start and release. On start it warns when the LED is known to be off. On release
 * it sends the new intensity, or it moves the bar back to the stored intensity when the LED is not
 * known to be on.
 */
package app.fan.bldc

import android.widget.SeekBar
import app.ble.BleCommand
import com.lorriro.smart.view.fan.bldc.BldcGladoFanMoodLightFragment

class MoodLightSeekBarListener(private val fragment: BldcGladoFanMoodLightFragment) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // A null deviceState compares unequal to false, so no snackbar is shown in that case.
        if (fragment.deviceState?.isLedOn == false) {
            BldcGladoFanMoodLightFragment.showMoodLightOffSnackbar(fragment)
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val deviceState = fragment.deviceState
        if (deviceState?.isLedOn == true) {
            // Releasing the bar at the stored intensity sends nothing.
            if (seekBar?.progress != fragment.deviceState?.ledIntensity) {
                seekBar?.let {
                    val seekBarProgress: Int = it.progress
                    val dashboardViewModel = fragment.dashboardViewModel
                    // Store the new intensity locally, then send it to the fan
                    val dashboardData = dashboardViewModel.configState
                    // The intensity is written into configState before the command is sent, so the
                    // stored value matches what the bar shows.
                    dashboardData.value = dashboardData.value.copy(ledIntensity = seekBarProgress)
                    // The intensity is zero-padded to three digits. For example, 45 becomes
                    // "VG310:045" and 7 becomes "VG310:007".
                    val command = "VG310:" + String.format("%03d", seekBarProgress)
                    dashboardViewModel.sendCommand(BleCommand(2014, command))
                    dashboardViewModel.addSavingDisabledCommand(1021)
                }
            }

        } else {
            // The bar snaps back when the LED is off or the state is unknown. With no deviceState
            // it goes to 0.
            seekBar?.progress = deviceState?.ledIntensity ?: 0
        }

    }
}
