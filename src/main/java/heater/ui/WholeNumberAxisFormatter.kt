/*
 * Formats chart values as rounded whole numbers, so 12.5 shows as 13.
 */
package heater.ui

import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.roundToInt

class WholeNumberAxisFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = value.roundToInt().toString()
}
