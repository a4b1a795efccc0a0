/*
 * Redraws the weekly usage chart from each dashboard state emitted while the fragment is at least
 * started. The run time history is validated, then split into an hours series and a minutes
 * series. These become two colored data sets, which are grouped on the fragment's chart. Each
 * valid emission overwrites the fragment's entry lists and data set fields.
 */
package app.stabilizer

import androidx.core.content.ContextCompat
import chart.BarEntry
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import androidx.lifecycle.whenStarted
import app.util.ByteUtils
import com.lorriro.smartv2.R

class UsageStatesCollector(private val fragment: StabilizerUsageTabFragment) {

    suspend fun collectStates() {
        fragment.whenStarted {
            fragment.apply {
                getViewModel().dashboardStateView.collect { dashboardPayload ->
                    dashboardPayload.copy().apply {
                        this@UsageStatesCollector.fragment.let {
                            val runTimeHistory = dashboardPayload.runTimeHistory?.split(",")

                            // Only a history of exactly seven comma-separated, six-character
                            // entries redraws the chart; anything else, including null, leaves the
                            // previous chart in place.
                            if (runTimeHistory != null && runTimeHistory.size == 7 && runTimeHistory.all { it.length == 6 }) {
                                // The lists are reused, so clearing them first stops entries from
                                // an earlier emission from piling up.
                                it.firstEntries.clear()
                                it.secondEntries.clear()

                                runTimeHistory.forEachIndexed { index, runTime ->
                                    val x = index + 1f

                                    // The first three characters give hours and the last three
                                    // give minutes, and each is divided by 6. For example,
                                    // "012030" at x 2 gives bars of 2 and 5.
                                    val hours = runTime.substring(0, 3).toFloat()
                                    val minutes = runTime.substring(3).toFloat()

                                    it.firstEntries.add(BarEntry(x, hours / 6))
                                    it.secondEntries.add(BarEntry(x, minutes / 6))
                                }

                                val firstADS = BarDataSet(it.firstEntries, "")
                                it.firstDataSet = firstADS
                                firstADS.setColor(ContextCompat.getColor(fragment.requireContext(), R.color.green_7ed321))
                                firstADS.setValueTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.green_7ed321))

                                val secondADS = BarDataSet(it.secondEntries, "")
                                it.secondDataSet = secondADS
                                secondADS.setColor(ContextCompat.getColor(fragment.requireContext(), R.color.blue_0496ff))
                                secondADS.setValueTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.blue_0496ff))

                                secondADS.valueFormatter = ChartXAxisFormatter(it)
                                firstADS.valueFormatter = ChartLabelFormatter(it)
                                secondADS.valueTextSize = 9f
                                firstADS.valueTextSize = 9f

                                // The minutes set is added first, so in each group the blue bar
                                // comes before the green one.
                                val cd = BarData(secondADS, firstADS)

                                binding.chart.apply {
                                    this.data = cd

                                    (data as BarData).notifyDataChanged()

                                    notifyDataSetChanged()
                                    invalidate()

                                    cd.barWidth = 0.35f

                                    this.xAxis.setAxisMinimum(0f)
                                    // The bar width has to be set before getGroupWidth is called.
                                    // Two sets of 0.35, plus 0.3 group space and 0 bar space, give
                                    // a group width of 1.0, so the axis spans 0 to 7.
                                    this.xAxis.setAxisMaximum(barData.getGroupWidth(0.3f, 0f) * 7)
                                    this.groupBars(0f, 0.3f, 0f)
                                    xAxis.valueFormatter = IndexAxisValueFormatter(ByteUtils.weekLabels())
                                }
                            }
                        }
                    }

                    // This runs even when the history was rejected, so an invalid payload still
                    // closes the progress dialog.
                    progressDialog.dismiss()
                }
            }
        }
    }
}
