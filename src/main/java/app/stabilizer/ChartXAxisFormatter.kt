package app.stabilizer

import v5.e_2

class ChartXAxisFormatter(private val chart: StabilizerUsageFragment) : e_2() {
    override fun a(value: Float): String {
        // The label text for each value comes from the fragment's formatHoursMinutes.
        return StabilizerUsageFragment.formatHoursMinutes(chart, value)
    }
}
