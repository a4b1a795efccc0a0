/*
 * Formats chart axis values by handing each float to the owning fragment's formatHours.
 */
package app.inverter2

import com.github.mikephil.charting.formatter.ValueFormatter

class ChartAxisFormatter(private val fragment: PowerCutTrendsFragment) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        return fragment.formatHours(value)
    }
}
