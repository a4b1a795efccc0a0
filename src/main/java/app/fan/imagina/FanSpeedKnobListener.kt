package app.fan.imagina

import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smartv2.R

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
                    // Truncates toward zero, e.g. 3.7 becomes speed 3 and sends "VFL3"; any speed
                    // change also turns the fan on and resets the mode to 0.
                    val speed = rotation.toInt()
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
