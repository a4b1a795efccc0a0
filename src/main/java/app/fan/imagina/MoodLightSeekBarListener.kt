package app.fan.imagina

import android.widget.SeekBar
import com.lorriro.smart.view.fan.imagina.ImaginaMoodLightFragment

/**
 * Listens for touch interactions on the mood-light brightness seek bar. While the
 * LED is off it calls [ImaginaMoodLightFragment.showMoodLightOffSnackbar] on touch
 * and resets the bar on release; otherwise on release it stores the new intensity
 * (at least 10) and sends it as a `VL` command.
 */
class MoodLightSeekBarListener(private val fragment: ImaginaMoodLightFragment) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // The "== false" check shows no snackbar when the state is null, while release treats null
        // as off.
        if (fragment.moodLightState?.isLedOn == false) {
            fragment.showMoodLightOffSnackbar()
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (!(fragment.moodLightState?.isLedOn == true)) {
            // The bar snaps back to the stored intensity, or to 0 when none is known.
            seekBar?.progress = fragment.moodLightState?.ledIntensity ?: 0
            return
        }

        // Releasing at the stored intensity sends nothing.
        if (seekBar?.progress != fragment.moodLightState?.ledIntensity) {
            var progress = seekBar?.progress ?: return
            // The minimum is 10. Example: a release at 4 stores 10 and sends "VL10".
            if (progress < 10) progress = 10
            fragment.dashboardViewModel.apply {
                // Setting an intensity also clears the mood mode to 0.
                dashboardState.value = dashboardState.value.copy(
                    ledIntensity = progress,
                    ledMoodMode = 0
                )
                sendCommand(2008, "VL$progress")
            }


        }
    }
}
