/*
 * Labels chart axis values as the nearest whole number, so 42.6 shows as 43.
 */
package app.inverter2

import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.roundToInt

class RoundedAxisFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return value.roundToInt().toString()
    }
}
