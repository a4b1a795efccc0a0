/*
 * A chart formatter that shows values rounded to whole numbers, e.g. 2.5 becomes "3".
 */
package pump

import kotlin.math.roundToInt
import com.github.mikephil.charting.formatter.ValueFormatter

class PlainValueFormatter : ValueFormatter() {

    override fun getFormattedValue(value: Float): String = value.roundToInt().toString()
}
