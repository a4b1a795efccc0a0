package app.verano.ui

import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smart.view.heater.verano.VeranoCreateScheduleFragment
import com.lorriro.smartv2.R
import kotlin.math.roundToInt

class TemperatureKnobListener(private val fragment: VeranoCreateScheduleFragment): VgKnobView.TemperatureChangeListener {
    override fun onTemperatureChanged(temp: Float) {
        // Rounded to the degree the knob shows, so 74.9 becomes 75. The label and the stored schedule
        // temperature use the same whole number.
        val temperature = temp.roundToInt()
        fragment.binding.tvSetTemperature.text =
            fragment.getString(R.string.verano_temperature_with_unit_int, temperature)
        fragment.scheduleItem.temperature = temperature.toString()
    }
}
