/*
 * Turns each dashboard state emission into rows of energy stats and, when possible, a seven-bar
 * history chart. collect suspends while the fragment is started. Each emission snapshots the state
 * into loadingHelper, rebuilds the adapter's three rows and rebinds the list. It then rebuilds
 * chartEntries and chartHelper and hands a new BarData to barChart. If energyHistory is null, or
 * doesn't split into seven digit-only values, the chart keeps whatever data it last showed.
 */
package app.plug.ui

import androidx.core.content.ContextCompat
import androidx.lifecycle.whenStarted
import app.model.EnergyMonitoringItem
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import chart.BarEntry
import com.lorriro.smart.view.plug.PlugEnergyMonitoringFragment
import com.lorriro.smartv2.R

/**
 * Collects the plug dashboard state, builds energy stats rows,
 * and renders the energy history bar chart.
 */
internal class PlugEnergyStateCollector(
    private val fragment: PlugEnergyMonitoringFragment
) {
    suspend fun collect() {
        fragment.whenStarted {
            fragment.dashboardViewModel.dashboardState.collect { data ->
                fragment.loadingHelper = data.copy()
                // Clearing before adding keeps the list at three rows instead of growing with each
                // emission.
                fragment.energyMonitoringAdapter.items.clear()
                fragment.energyMonitoringAdapter.notifyDataSetChanged()
                fragment.energyMonitoringAdapter.addItem(
                    EnergyMonitoringItem(
                        R.drawable.ic_energy_plug,
                        fragment.getString(R.string.plug_power),
                        fragment.getString(R.string.plug_power_value, fragment.loadingHelper?.power)
                    )
                )
                fragment.energyMonitoringAdapter.addItem(
                    EnergyMonitoringItem(
                        R.drawable.ic_energy_plug,
                        fragment.getString(R.string.plug_voltage),
                        fragment.getString(R.string.plug_voltage_value, fragment.loadingHelper?.voltage)
                    )
                )
                fragment.energyMonitoringAdapter.addItem(
                    EnergyMonitoringItem(
                        R.drawable.ic_calendar,
                        fragment.getString(R.string.plug_total_consumption),
                        fragment.getString(R.string.plug_total_consumption_value, fragment.loadingHelper?.energy)
                    )
                )
                fragment.binding.dataView.adapter = fragment.energyMonitoringAdapter
                fragment.binding.dataView.layoutManager = fragment.linearLayoutManager

                // loadingHelper was assigned just above, so the non-null assertion holds here.
                if (fragment.loadingHelper!!.energyHistory != null) {
                    val rawList =
                        fragment.loadingHelper!!.energyHistory?.split(",")?.let { ArrayList(it) }
                    // Exactly seven numeric values are expected, one per day
                    if (rawList != null && rawList.size == 7) {
                        // Any blank element or one with a sign or decimal point, such as "1.5" or
                        // "-3", fails the check, and the whole chart update is skipped.
                        val isAllValid = rawList.all { element ->
                            element.isNotBlank() && element.all { it.isDigit() }
                        }
                        if (isAllValid) {
                            fragment.chartEntries.clear()
                            for ((index, value) in rawList.withIndex()) {
                                // Each value is scaled down by 100 and placed at its position:
                                // "1234" at index 2 becomes a bar at x 2.0 with height 12.34.
                                fragment.chartEntries.add(
                                    BarEntry(
                                        index.toFloat(),
                                        value.toFloat() / 100
                                    )
                                )
                            }

                            fragment.chartHelper = BarDataSet(fragment.chartEntries, "")
                            val color =
                                ContextCompat.getColor(fragment.requireContext(), R.color.blue_0496ff)
                            fragment.chartHelper!!.setColor(color)
                            fragment.chartHelper!!.setValueTextColor(color)

                            val barDataGroup = BarData(fragment.chartHelper)
                            val formatter = PlugEnergyMonitoringFragment.TwoDecimalValueFormatter()
                            // The chart holds only the one data set built above, so this loop sets
                            // the two-decimal formatter on that set.
                            for (dataSet in barDataGroup.dataSets) {
                                dataSet.valueFormatter = formatter
                            }
                            // Entries sit one x unit apart, so each bar fills 0.3 of its slot.
                            barDataGroup.barWidth = 0.3f
                            barDataGroup.notifyDataChanged()
                            fragment.binding.barChart.data = barDataGroup
                            (fragment.binding.barChart.data as BarData).notifyDataChanged()
                            // The data and the chart are both notified before invalidate, so the
                            // redraw uses the new entries.
                            fragment.binding.barChart.notifyDataSetChanged()
                            fragment.binding.barChart.invalidate()
                        }
                    }
                }
            }
        }
    }
}
