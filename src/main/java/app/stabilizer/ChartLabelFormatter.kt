/*
 * Supplies chart labels by passing each float value to the owning usage tab fragment's
 * formatHoursMinutes.
 */
package app.stabilizer

import com.github.mikephil.charting.formatter.ValueFormatter

class ChartLabelFormatter(private val owner: StabilizerUsageTabFragment) : ValueFormatter() {
    override fun getFormattedValue(f: Float): String {
        return owner.formatHoursMinutes(f)
    }
}
