package app.verano.ui

import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smart.view.heater.verano.VeranoCreateScheduleFragment
import com.lorriro.smartv2.R

class TemperatureKnobListener(private val fragment: VeranoCreateScheduleFragment): VgKnobView.TemperatureChangeListener {
    override fun onTemperatureChanged(temp: Float) {
        // toInt truncates toward zero, so 22.8 becomes 22. The label and the stored schedule
        // temperature use the same whole number.
        val temperature = temp.toInt()
        fragment.binding.tvSetTemperature.text =
            fragment.getString(R.string.verano_temperature_with_unit_int, temperature)
        fragment.scheduleItem.temperature = temperature.toString()
    }
}
