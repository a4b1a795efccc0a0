/*
 * Collects dashboard states and redraws the water consumption chart from each one. emit ignores
 * states that report no floats or have no consumption data. Otherwise it turns every entry of
 * waterLevels into a point and replaces the chart's data with a single styled line, then redraws.
 * It reads the binding from the fragment on each emission, so the fragment's view must still exist
 * when a state arrives.
 */
package pump

import com.github.mikephil.charting.charts.LineChart
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import app.pump.PumpDashboardData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

/**
 * Plots the water levels of each dashboard state on the water consumption chart.
 */
class ChartUpdateCollector(
    private val fragment: PumpWaterConsumptionFragment
) : FlowCollector<PumpDashboardData> {

    override suspend fun emit(value: PumpDashboardData) {
        val pdData = value.copy()

        val binding = fragment.binding
        val lineChart: LineChart = binding.lcWaterConsumption
        val numberOfFloats: Int = pdData.noOfFloat

        // With zero floats the height formula below would divide by zero, so the state is skipped
        // and the chart keeps its last data.
        if (numberOfFloats == 0) {
            return
        }
        if (pdData.waterConsumptionData == null) {
            return
        }

        val entries = ArrayList<Entry>()
        var index = 0
        // x is the position in waterLevels (0, 1, 2, …), and y scales the level to tank volume.
        // For example, capacity 1000 with 4 floats and level 3 gives y = 1000 × 3 / 4 = 750.
        for (item in pdData.waterLevels) {
            val water_level_float = item.toFloat()
            val y = (pdData.tankCapacity * water_level_float) / pdData.noOfFloat
            val x = index.toFloat()
            entries.add(Entry(x, y))
            index++
        }

        val lineDataSet = LineDataSet(entries, fragment.getString(R.string.water_consumption)).apply {
            lineWidth = 5f
            setDrawValues(false)
            mode = LineDataSet.Mode.CUBIC_BEZIER
            setDrawFilled(true)
            circleRadius = 5f

            // Colours are set only while the fragment has a context. When it has none, the dataset
            // keeps the library's default colours.
            fragment.context?.getColor(R.color.blue_0496ff)?.let {
                fillColor = it
            }

            fragment.context?.getColor(R.color.white)?.let {
                setCircleColor(it)
            }

            fragment.context?.getColor(R.color.blue_0496ff)?.let {
                setColor(it)
            }

            fragment.context?.getColor(R.color.transparent)?.let {
                setValueTextColor(it)
            }

            valueTextSize = 8f
        }

        val lineData = LineData(lineDataSet)
        // setData replaces the previous line rather than appending to it, and invalidate forces
        // the redraw.
        lineChart.setData(lineData)
        lineChart.invalidate()
    }
}
