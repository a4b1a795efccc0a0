/*
 * Forwards moves of the fan speed knob to the view model, but only while the knob is enabled. It
 * sends, as strings, the level derived from the rounded raw value and the adjusted speed.
 */
package app.fan.bldc

import app.dashboard2.BldcFanDashboardViewModel
import com.lorriro.smart.view.custom.VgKnobView
import kotlin.math.roundToInt

class KnobValueListener(val owner: BldcDashboardFragment2) : VgKnobView.TemperatureChangeListener {


    override fun onTemperatureChanged(value: Float) {
        // shift low knob values up and keep the top value below 100
        if (owner.binding.fanSpeedKnob.isKnobEnabled) {
            // For example, 5.4 sends speedLevel(5) with speed 16, and 99.6 sends speedLevel(100)
            // with speed 99.
            var speedValue = value.roundToInt()
            if (speedValue< 11) {
                speedValue+=11
            }
            else
            {
                when{
                    speedValue == 100 -> speedValue -= 1
                }
            }


            owner.dashboardViewModel.sendWindSpeed(
                BldcFanDashboardViewModel.speedLevel(value.roundToInt()).toString(),
                speedValue.toString()
            )

        }
    }
}
