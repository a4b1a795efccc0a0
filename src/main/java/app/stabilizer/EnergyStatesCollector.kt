package app.stabilizer

import androidx.core.content.ContextCompat
import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.plug.PlugEnergyMonitoringFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import stabilizer2.StabilizerDashboardData

/**
 * Redraws the weekly energy chart from the dashboard view model each time its dashboard state
 * emits.
 */
class EnergyStatesCollector(private val fragment: EnergyChartFragment) {

    suspend fun collect() {
        fragment.whenStarted {
            DashboardStateCollector(fragment).collect()
        }
    }

    class DashboardStateCollector(private val fragment: EnergyChartFragment) {
        suspend fun collect() {
            fragment.dashboardViewModel.dashboardState.collect(EnergyHistoryConsumer(fragment))
        }

        class EnergyHistoryConsumer(private val fragment: EnergyChartFragment) :
            FlowCollector<StabilizerDashboardData> {
            override suspend fun emit(value: StabilizerDashboardData) {
                value.copy()
                // The chart points come from scheduleList, not from the emitted value; each
                // emission only triggers a rebuild.
                val energyHistoryData: ArrayList<String>? = fragment.dashboardViewModel.scheduleList
                // A null list, or any size other than seven, leaves the chart as it was.
                if (energyHistoryData != null) {
                    // One value per day of the week
                    if (energyHistoryData.size == 7) {
                        // Cleared first so a repeated emission replaces the seven points instead
                        // of appending to them.
                        fragment.entries.clear()
                        for (i in energyHistoryData.indices) {
                            val energy = energyHistoryData[i]
                            val f = energy.toFloat()
                            // The x value is the day index and the stored value is scaled down by
                            // ten, so "125" at index 2 plots as (2, 12.5). A non-numeric string
                            // throws here.
                            fragment.entries.add(u5.c(i.toFloat(), f / 10))
                        }
                        // Rebuilt from the new entries on every emission, so the colour and size
                        // settings below must be applied again each time.
                        fragment.marker = u5.b(
                            fragment.entries,
                            ""
                        )
                        val colorBlue =
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.blue_0496ff
                            )
                        fragment.marker!!.l0(colorBlue)
                        fragment.marker!!.x(colorBlue)
                        fragment.marker!!.M(9f)
                        val data =
                            u5.a_2(arrayOf<y5.a_2?>(fragment.marker))
                        val valueFormatter =
                            PlugEnergyMonitoringFragment.TwoDecimalValueFormatter()
                        // Every data set gets the same formatter.
                        val iterator2 = data.i_2.iterator()
                        while (iterator2.hasNext() != false) {
                            (iterator2.next() as y5.d_2).o(valueFormatter)
                        }
                        data.j = 0.35f
                        fragment.binding.chart.setData(data)
                        (fragment.binding.chart.getData() as u5.a_2).a()
                        fragment.binding.chart.i()
                        fragment.binding.chart.invalidate()
                        return
                    }
                }
            }
        }
    }
}
