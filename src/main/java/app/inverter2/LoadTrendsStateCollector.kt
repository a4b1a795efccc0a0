/*
 * Draws a live load-percentage line chart by sampling the dashboard device state about once a
 * second. On each tick it either hides the chart behind a no-load message or appends one point.
 * That point's x is the fragment's xIndex, and its wall-clock time goes into xTimeValueList for
 * TimeAxisFormatter to label. xIndex and xTimeValueList live on the fragment, so they persist
 * across ticks and grow by one together on every visible tick.
 */
package app.inverter2

import android.view.View
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay

class LoadTrendsStateCollector(
    private val fragment: LoadTrendsFragment
) {
    suspend fun collectStates() {
        // Nothing in the loop breaks out, so it runs until the launching coroutine is cancelled,
        // with delay as its suspension point.
        while (true) {
            val isD9Or15 = fragment.dashboardViewModel.deviceStateFlow.value.isBackupModeBit8Set()
            fragment.binding.clChart.visibility =
                if (!isD9Or15) View.VISIBLE else View.GONE
            fragment.binding.tvNoLoad.visibility =
                if (isD9Or15) View.VISIBLE else View.GONE
            if (!isD9Or15) {
                val data = fragment.binding.lineChart.data
                val set = data.getDataSetByIndex(0)
                val valueAxis = YAxis.AxisDependency.LEFT
                // The data set is created lazily on the first visible tick, when the chart data
                // has nothing at index 0.
                if (set == null) {
                    val newSet = LineDataSet(null, fragment.getString(R.string.load_percentage)).apply {
                        axisDependency = valueAxis
                        color = ContextCompat.getColor(fragment.requireContext(), R.color.blue_0496ff)
                        lineWidth = 2f
                        fillColor = ContextCompat.getColor(fragment.requireContext(), R.color.blue_0496ff)
                        highLightColor = ContextCompat.getColor(fragment.requireContext(), R.color.blue_0496ff)
                        setValueTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.blue_0496ff))
                        valueTextSize = 9f
                        setDrawValues(false)
                        circleRadius = 2f
                        setDrawValues(false)
                        setCircleColors(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.blue_0496ff
                            )
                        )
                    }
                    data.addDataSet(newSet)
                }
                // Once there are more than 30 entries, the oldest one is dropped before adding. A
                // count of 31 falls to 30 and the add brings it back to 31, so the window settles
                // at 31 points.
                if (data.entryCount > 30) {
                    data.removeEntry(data.dataSets[0].getEntryForIndex(0), 0)
                }
                val percent = fragment.dashboardViewModel.deviceStateFlow.value.loadPercentage.toFloat()
                val time = System.currentTimeMillis()
                fragment.xTimeValueList.add(time)
                val entry = Entry(fragment.xIndex, percent)
                data.addEntry(entry, 0)
                data.notifyDataChanged()
                // The axis never tops out below 100. A peak of 80 keeps the maximum at 100, while
                // a peak of 120 raises it to 130.
                if (data.yMax < 100f) {
                    fragment.binding.lineChart.axisLeft.axisMaximum = 100f
                } else {
                    fragment.binding.lineChart.axisLeft.axisMaximum = data.yMax + 10f
                }
                fragment.binding.lineChart.notifyDataSetChanged()
                fragment.binding.lineChart.moveViewToX(fragment.xIndex)
                fragment.xIndex++
            }
            delay(1000)
        }
    }
}
