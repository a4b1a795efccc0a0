package app.inverter2

import v5.e_2

class ChartAxisFormatter(private val fragment: PowerCutTrendsFragment) : e_2() {

    /**
     * Axis labels come from the fragment's formatHours.
     */
    override fun a(value: Float): String {
        return fragment.formatHours(value)
    }
}
