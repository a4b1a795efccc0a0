/*
 * Draws the view model's weekly energy history as a bar chart on an EnergyChartFragment. collect
 * waits for the started lifecycle, then subscribes EnergyHistoryConsumer to the dashboard state
 * flow. Each emission only triggers a redraw: the consumer reads the history from the view model
 * rather than from the emitted value, and rebuilds the fragment's shared entries and data set.
 */
package app.stabilizer

import chart.BarEntry
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.plug.PlugEnergyMonitoringFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import stabilizer2.StabilizerDashboardData

class EnergyStatesCollector(private val fragment: EnergyChartFragment) {

    suspend fun collect() {
        // whenStarted runs the collection only while the fragment's lifecycle is at least STARTED.
        fragment.whenStarted {
            DashboardStateCollector(fragment).collect()
        }
    }

    class DashboardStateCollector(private val fragment: EnergyChartFragment) {
        suspend fun collect() {
            fragment.dashboardViewModel.dashboardStateView.collect(EnergyHistoryConsumer(fragment))
        }

        class EnergyHistoryConsumer(private val fragment: EnergyChartFragment) :
            FlowCollector<StabilizerDashboardData> {
            override suspend fun emit(value: StabilizerDashboardData) {
                value.copy()
                val energyHistoryData: ArrayList<String>? = fragment.dashboardViewModel.getEnergyHistory()
                if (energyHistoryData != null) {
                    // One value per day of the week
                    if (energyHistoryData.size == 7) {
                        // A null history or any size other than 7 leaves the chart as it was; the
                        // shared entries are cleared so each emission starts from a fresh list.
                        fragment.entries.clear()
                        for (i in energyHistoryData.indices) {
                            val energy = energyHistoryData[i]
                            val f = energy.toFloat()
                            // x is the index 0..6 and the height is the value divided by ten, so
                            // "123" gives a bar of 12.3; a string that is not a number makes
                            // toFloat throw out of emit.
                            fragment.entries.add(BarEntry(i.toFloat(), f / 10))
                        }
                        fragment.marker = BarDataSet(
                            fragment.entries,
                            ""
                        )
                        val colorBlue =
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.blue_0496ff
                            )
                        fragment.marker!!.setColor(colorBlue)
                        fragment.marker!!.setValueTextColor(colorBlue)
                        fragment.marker!!.valueTextSize = 9f
                        val data =
                            BarData(fragment.marker)
                        val valueFormatter =
                            PlugEnergyMonitoringFragment.TwoDecimalValueFormatter()
                        val iterator2 = data.dataSets.iterator()
                        while (iterator2.hasNext() != false) {
                            (iterator2.next() as BarDataSet).valueFormatter = valueFormatter
                        }
                        data.barWidth = 0.35f
                        // The notify calls make the chart recompute its data bounds and axes
                        // before invalidate redraws it.
                        fragment.binding.chart.setData(data)
                        (fragment.binding.chart.getData() as BarData).notifyDataChanged()
                        fragment.binding.chart.notifyDataSetChanged()
                        fragment.binding.chart.invalidate()
                        return
                    }
                }
            }
        }
    }
}
