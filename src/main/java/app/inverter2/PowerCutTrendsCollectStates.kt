/*
 * Collects the dashboard view model's device state while the fragment is at least started, and
 * redraws a grouped bar chart of seven days of power-cut incident counts and downtime. Each
 * emission turns the per-day fields into two entry lists. On the first pass it builds the chart's
 * two data sets, and after that it only swaps their values. It then sets the bar width, groups the
 * bars across seven slots and sizes the left axis from the largest bar.
 */
package app.inverter2

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarDataSet
import chart.BarEntry
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import kotlin.math.max

fun PowerCutTrendsFragment.collectStates() {
    lifecycleScope.launch {
        // whenStarted pauses the collection block while the lifecycle is below STARTED, so the
        // chart is only touched while the fragment is started.
        whenStarted {
            getDashboardViewModel().deviceStateFlow.collect { deviceState ->
                val incidents = mutableListOf<BarEntry>()
                val downtimes = mutableListOf<BarEntry>()

                for (i in 1..7) {
                    val incidentCount = when (i) {
                        1 -> deviceState.day1Count
                        2 -> deviceState.day2Count
                        3 -> deviceState.day3Count
                        4 -> deviceState.day4Count
                        5 -> deviceState.day5Count
                        6 -> deviceState.day6Count
                        7 -> deviceState.day7Count
                        else -> 0
                    }
                    // Bar height and label are the day's count minus one, floored at zero: a count
                    // of 3 gives height 2 and label "2.0", and a count of 0 or 1 gives 0.
                    incidents.add(BarEntry((i - 1).toFloat(), max(0, incidentCount - 1).toFloat(), max(0, incidentCount - 1).toFloat().toString()))
                }

                // Reversed so that day 7 comes first in list order; the x values set in the loop
                // stay as they were.
                incidents.reverse()

                val maxDownTime = 24.0f

                for (i in 1..7) {
                    val downFloat = when (i) {
                        1 -> deviceState.day1Duration
                        2 -> deviceState.day2Duration
                        3 -> deviceState.day3Duration
                        4 -> deviceState.day4Duration
                        5 -> deviceState.day5Duration
                        6 -> deviceState.day6Duration
                        7 -> deviceState.day7Duration
                        else -> 0f
                    }
                    // Downtime is capped at a full day
                    val downtime = downFloat.coerceAtMost(maxDownTime)
                    // A day of 30 hours is drawn and labelled as 24 through formatHours.
                    downtimes.add(BarEntry((i - 1).toFloat(), downtime, formatHours(downtime)))
                }

                downtimes.reverse()

                val set1: BarDataSet
                val set2: BarDataSet

                (binding.card as BarChart).apply {
                    // After the first emission, the existing sets get new values, and then the
                    // sets, the data and the chart are notified in that order.
                    if ((data != null) && (data.dataSetCount > 0)) {
                        set1 = data.getDataSetByIndex(0) as BarDataSet
                        set2 = data.getDataSetByIndex(1) as BarDataSet
                        set1.values = incidents
                        set1.notifyDataSetChanged()
                        set2.values = downtimes
                        set2.notifyDataSetChanged()
                        data.notifyDataChanged()
                        this.notifyDataSetChanged()
                    } else {
                        // On the first pass, incidents are drawn in blue with
                        // RoundedLabelFormatter and downtime in green with ChartAxisFormatter;
                        // each set's highlight alpha comes from its colour.
                        set1 = BarDataSet(incidents, "").apply {
                            color = ContextCompat.getColor(requireContext(), R.color.blue_0496ff)
                            highLightAlpha = Color.alpha(ContextCompat.getColor(requireContext(), R.color.blue_0496ff))
                            setValueFormatter(RoundedLabelFormatter())
                        }
                        set2 = BarDataSet(downtimes, "").apply {
                            color = ContextCompat.getColor(requireContext(), R.color.green_7ed321)
                            highLightAlpha = Color.alpha(ContextCompat.getColor(requireContext(), R.color.green_7ed321))
                            valueFormatter = ChartAxisFormatter(this@collectStates)
                        }
                        set1.valueTextSize = 9f
                        set2.valueTextSize = 9f
                        data = BarData(set1, set2)
                    }
                }

                (binding.card as BarChart).barData.barWidth = 0.35f

                (binding.card as BarChart).xAxis.axisMinimum = 0f
                (binding.card as BarChart).xAxis.axisMaximum = (binding.card as BarChart).barData.getGroupWidth(0.3f, 0f) * 7
                (binding.card as BarChart).groupBars(0f, 0.3f, 0f)

                // The left axis top stays at 24 while the largest value is below 24; otherwise it
                // is that value plus 10, so 24 gives 34 and 30 gives 40. Only incidents can go
                // past 24, since downtime is capped.
                var maxY = 0f
                incidents.forEach {
                    if (it.getY() > maxY) {
                        maxY = it.getY()
                    }
                }
                downtimes.forEach {
                    if (it.getY() > maxY) {
                        maxY = it.getY()
                    }
                }

                (binding.card as BarChart).axisLeft.axisMaximum = if (maxY < 24) 24f else maxY + 10

                // Redraws once the data, grouping and axis limits are all set.
                binding.card.invalidate()
            }
        }
    }
}
