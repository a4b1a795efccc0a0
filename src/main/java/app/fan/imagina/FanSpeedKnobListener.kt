package app.fan.imagina

import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smartv2.R
import kotlin.math.roundToInt

/**
 * Turns knob drags into fan speed commands; drags are ignored while the knob is disabled.
 */
class FanSpeedKnobListener(val fragment: ImaginaStatusTabFragment) :
    VgKnobView.TemperatureChangeListener {
    /**
     * Output value of the fan knob view drag is given to this function
     */
    override fun onTemperatureChanged(rotation: Float) {
        with(fragment) {
            if ((binding.nameInput as VgKnobView).isKnobEnabled) {
                if (fanViewModel.dashboardStateFlow.value.isIntelligentMode) {
                    vgSnackbar.showMessage(
                        message = getString(R.string.alert_disable_intelligent_mode_fan_speed)
                    )
                } else {
                    // Rounds to the speed the knob shows, e.g. 3.9999998 becomes speed 4 and sends "VFL4"; any speed
                    // change also turns the fan on and resets the mode to 0.
                    val speed = rotation.roundToInt()
                    fanViewModel.dashboardState.value = fanViewModel.dashboardState.value.copy(
                        isFanOn = true,
                        fanSpeed = speed,
                        fanMode = 0
                    )
                    fanViewModel.sendCommand(2006, "VFL$speed")
                }
            }
        }
    }
}
