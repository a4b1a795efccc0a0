/*
 * Chart formatter showing each value rounded to a whole number, e.g. 2.5 becomes 3.
 */
package app.inverter2

import kotlin.math.roundToInt
import com.github.mikephil.charting.formatter.ValueFormatter

class RoundedLabelFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return value.roundToInt().toString()
    }
}
