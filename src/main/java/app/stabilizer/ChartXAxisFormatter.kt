/*
 * A chart value formatter that hands each float to the fragment's formatHoursMinutes.
 */
package app.stabilizer

import com.github.mikephil.charting.formatter.ValueFormatter

class ChartXAxisFormatter(private val chart: StabilizerUsageTabFragment) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return chart.formatHoursMinutes(value)
    }
}
