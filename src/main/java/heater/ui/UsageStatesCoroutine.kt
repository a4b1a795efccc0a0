/*
 * Keeps the usage bar chart in step with the shared dashboard data. Once the fragment is started,
 * each emitted value is stored on the fragment as heaterSettings. If that value's usage string
 * holds exactly seven comma-separated numbers, the chart is rebuilt with one bar per value. The x
 * axis is labelled from ByteUtils.weekLabels().
 */
package heater.ui

import androidx.lifecycle.whenStarted
import app.dashboard.IrisDashboardData
import app.util.ByteUtils
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import chart.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

class UsageStatesCoroutine(private val fragment: HeaterUsageFragment) {
    suspend fun run() {
        // whenStarted suspends collection while the fragment is below STARTED and cancels it when
        // the lifecycle is destroyed.
        fragment.whenStarted { UsageStatesLaunchCoroutine(fragment).run() }
    }
    class UsageStatesLaunchCoroutine(private val fragment: HeaterUsageFragment) {
        suspend fun run() {
            fragment.sharedViewModel.dashboardDataFlow.collect(UsageStatesCollector(fragment))
        }
        class UsageStatesCollector(private val fragment: HeaterUsageFragment) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Any value that is not IrisDashboardData throws ClassCastException here. The copy
                // is stored before any check, so heaterSettings updates even when the chart does
                // not.
                val result = (value as IrisDashboardData).copy()
                fragment.heaterSettings = result
                if (!result.usageData?.trim().isNullOrBlank()) {
                    // Cleared before the length check, so a list of any other length leaves
                    // chartEntries empty without redrawing the chart.
                    fragment.chartEntries.clear()
                    // Comma-separated usage values; trailing empty parts are dropped.
                    val rawValues = Regex(",").split(fragment.heaterSettings!!.usageData!!)
                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                    // A non-numeric part throws NumberFormatException. Locale.US keeps the dot
                    // separator, so the later toFloat parses the result; for example, "12.36"
                    // becomes "12.4".
                    val formattedValues = Array(rawValues.size) {
                        String.format(Locale.US, "%.1f", rawValues[it].toFloat())
                    }
                    val entriesArray = listOf(*formattedValues)
                    // Only exactly seven values are drawn, as bars at x positions 0 to 6.
                    if (entriesArray.size == 7) {
                        val values = entriesArray.toTypedArray()
                        for (i in values.indices) {
                            fragment.chartEntries.add(BarEntry(i.toFloat(), values[i].toFloat()))
                        }
                        fragment.chartDataSet = BarDataSet(fragment.chartEntries, "")
                        // The labels over the bars are rounded whole numbers, so 12.4 shows as 12.
                        fragment.chartDataSet!!.valueFormatter = WholeNumberAxisFormatter()
                        fragment.context?.let { context ->
                            fragment.chartDataSet!!.color = context.getColor(R.color.blue_0496ff)
                        }
                        fragment.context?.let { context ->
                            fragment.chartDataSet!!.valueTextColor = context.getColor(R.color.white_9ea7ac)
                        }
                        val data = BarData(fragment.chartDataSet)
                        // Bars sit one x unit apart, so a width of 0.3 leaves gaps between them.
                        data.barWidth = 0.3f
                        data.notifyDataChanged()
                        fragment.binding.chart.data = data
                        fragment.binding.chart.data.notifyDataChanged()
                        fragment.binding.chart.notifyDataSetChanged()
                        fragment.binding.chart.invalidate()
                        // Index labels map the x positions 0 to 6 to entries of the week label
                        // list.
                        fragment.binding.chart.xAxis.valueFormatter = IndexAxisValueFormatter(ByteUtils.weekLabels())
                    }
                }
            }
        }
    }
}
