package heater.ui

import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smart.view.heater.iris.HeaterCreateScheduleFragment
import com.lorriro.smartv2.R
import kotlin.math.roundToInt

/**
 * Mirrors the knob value, capped at 75, into the knob and the temperature label
 * of the schedule editor.
 */
class ScheduleKnobListener(
    private val fragment: HeaterCreateScheduleFragment
) : VgKnobView.TemperatureChangeListener {
    override fun onTemperatureChanged(value: Float) {
        // Values above 75 are written back to the knob as 75, e.g. 80 shows 75.
        val temp = value.roundToInt().coerceAtMost(75)
        fragment.binding.temperatureView.setKnobProgress(temp.toFloat())
        fragment.binding.tvSetTemp.text = fragment.getString(R.string.temperature_placeholder, temp.toString())
    }
}
