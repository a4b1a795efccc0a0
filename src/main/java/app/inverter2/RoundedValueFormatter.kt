/*
 * Chart formatter rounding to the nearest Int: 2.5 becomes 3, -2.5 becomes -2, and NaN throws.
 */
package app.inverter2

import kotlin.math.roundToInt
import com.github.mikephil.charting.formatter.ValueFormatter

class RoundedValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val rounded = value.roundToInt()
        return rounded.toString()
    }
}
