/*
 * Renders pump usage as a grouped bar chart while the fragment is started. run() enters
 * whenStarted, the inner lambda collects the dashboard view model's state flow, and every emitted
 * PumpDashboardData rebuilds both datasets and regroups the chart from scratch. The chart pairs an
 * on-count set with an on-duration set whose strings are converted to minutes before plotting.
 */
package pump

import androidx.core.content.ContextCompat
import androidx.lifecycle.whenStarted
import app.pump.PumpDashboardData
import com.github.mikephil.charting.charts.BarChart
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import util.StringLists

/** State collection of [PumpUsageFragment]; runs [UsageCollectSuspendLambda] while the fragment is started. */
class PumpUsageCollectStatesSuspendLambda(
    private val fragment: PumpUsageFragment
) {
    suspend fun run() {
        // whenStarted holds the block back while the fragment is below STARTED and cancels it when
        // the lifecycle is destroyed, so no chart update runs against a destroyed view.
        fragment.whenStarted {
            UsageCollectSuspendLambda(fragment).run()
        }
    }

    /** Collects the dashboard state of [PumpUsageFragment.dashboardViewModel] into [UsageChartCollector]. */
    class UsageCollectSuspendLambda(
        private val fragment: PumpUsageFragment
    ) {
        suspend fun run() {
            val flowToCollect = fragment.dashboardViewModel.dashboardState
            // Suspends here as long as the flow stays active; each emission replaces the chart
            // data rather than appending to it.
            flowToCollect.collect(UsageChartCollector(fragment))
        }

        /** Collector body: renders the two-dataset (on-count / on-duration) bar chart. */
        class UsageChartCollector(
            private val fragment: PumpUsageFragment
        ) : FlowCollector<PumpDashboardData> {
            override suspend fun emit(value: PumpDashboardData) {
                val data = value
                data.copy()
                fragment.binding.run {
                    val chart = topView as BarChart
                    val color1 = ContextCompat.getColor(fragment.requireContext(), R.color.blue_0496ff)
                    val color2 = ContextCompat.getColor(fragment.requireContext(), R.color.green_7ed321)

                    val valueStrings0 = data.usageValues
                    // Two rows are taken from usageValues through StringLists.select: index 2
                    // feeds the on-count bars and index 1 the on-duration bars.
                    val valueVisible = StringLists.select(valueStrings0, 2)
                    val waterLevel = StringLists.select(valueStrings0, 1)
                    val maxWaterLevel = 100

                    val valueEntries = PumpUsageFragment.toBarEntries(valueVisible)
                    val result = com.github.mikephil.charting.data.BarDataSet(
                        valueEntries,
                        fragment.getString(R.string.pump_on_count)
                    )
                    result.valueFormatter = PlainValueFormatter()
                    result.setColor(color1)

                    // Numeric values are scaled from hundredths to minutes; anything else becomes 0.
                    val minuteStrings = waterLevel.map { str ->
                        if (str.all { it.isDigit() }) {
                            // Example: "50" gives 50 / 100 = 0.5, then 0.5 * 60 = 30.0, plotted as
                            // "30.0"; a string with a sign or decimal point, such as "12.5", fails
                            // the digit test and plots 0.0.
                            val pct = str.toFloat() / maxWaterLevel.toFloat()
                            val minutes = pct * 60
                            minutes.toString()
                        } else "0".toFloat().toString()
                    }
                    val waterEntries = PumpUsageFragment.toBarEntries(minuteStrings)
                    val result2 = com.github.mikephil.charting.data.BarDataSet(
                        waterEntries,
                        fragment.getString(R.string.pump_on_duration)
                    )
                    result2.setColor(color2)
                    result2.valueFormatter = WaterLevelTimeFormatter(fragment)
                    result.setValueTextColor(color1)
                    result2.setValueTextColor(color2)
                    result.valueTextSize = 9f
                    result2.valueTextSize = 9f

                    val dataGroup = com.github.mikephil.charting.data.BarData(result, result2)
                    chart.setData(dataGroup)
                    // Set before getGroupWidth() and groupBars(), because both use the bar width
                    // to size and place the groups.
                    chart.barData.barWidth = 0.35f
                    chart.xAxis.setAxisMinimum(0f)
                    // Each group is 2 datasets times (0.35 bar + 0 space) plus 0.3 group space,
                    // which is 1.0 unit, so the axis spans 0 to 7, room for seven groups.
                    chart.xAxis.setAxisMaximum(chart.barData.getGroupWidth(0.3f, 0f) * 7)
                    // Starts the groups at x = 0 with the same spacing used for the width above,
                    // so each group fills exactly one unit of the axis.
                    chart.groupBars(0f, 0.3f, 0f)
                    chart.invalidate()

                    // Reset zoom and translation so the whole chart fits the view.
                    chart.fitScreen()
                    chart.postInvalidate()

                    chart.setFitBars(true)
                    chart.invalidate()
                }
            }
        }
    }
}
