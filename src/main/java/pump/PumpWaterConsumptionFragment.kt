/*
 * Shows water consumption as a line chart inside the usage tab, using the view model of the parent
 * tab fragment. The view model is looked up through the parent in onCreate, so this fragment must
 * be nested in a PumpUsageTabFragment. The binding exists only after onCreateView has run.
 * onViewCreated sets the chart up for touch, drag and pinch zoom, with weekly labels on the bottom
 * axis, and then launches work on the lifecycle scope.
 */
package pump

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.dashboard2.PumpDashboardViewModel
import app.util.ByteUtils
import com.github.mikephil.charting.components.XAxis
import com.lorriro.smartv2.R
import com.lorriro.smartv2.databinding.FragmentPumpWaterConsumptionBinding
import kotlinx.coroutines.launch

class PumpWaterConsumptionFragment : HiltFragmentBase3() {

    lateinit var binding: FragmentPumpWaterConsumptionBinding
    /**
     * Each read repeats the lookup: requireParentFragment throws IllegalStateException when there
     * is no parent, and the cast throws when the parent is a different type.
     */
    val viewModel: PumpDashboardViewModel get() = (requireParentFragment() as PumpUsageTabFragment).getViewModel()
    lateinit var dashboardViewModel: PumpDashboardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Storing the view model here means later uses skip the parent lookup.
        dashboardViewModel = viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPumpWaterConsumptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup Chart
        binding.run {
            lcWaterConsumption.setTouchEnabled(true)
            lcWaterConsumption.isDragEnabled = true
            lcWaterConsumption.setScaleEnabled(true)
            lcWaterConsumption.setPinchZoom(true)

            lcWaterConsumption.xAxis.setDrawGridLines(false) // do not show grid lines on x axis
            lcWaterConsumption.axisLeft.setDrawGridLines(false) // do not show grid lines on left axis

            lcWaterConsumption.setExtraOffsets(10f, 10f, 10f, 10f)

            // Axis text colours are applied only when a context is present; without one, the chart
            // keeps its default text colour.
            context?.apply {
                val white9ea7ac = getColor(R.color.white_9ea7ac)
                lcWaterConsumption.xAxis.textColor = white9ea7ac
                lcWaterConsumption.axisLeft.textColor = white9ea7ac
            }

            lcWaterConsumption.xAxis.run {

                position = XAxis.XAxisPosition.BOTTOM
                // A granularity of 1 keeps x-axis steps at whole indices, so each step matches one
                // week label.
                granularity = 1f
            }


            lcWaterConsumption.run {
                description.isEnabled = false
                // Left-axis labels can step in tenths, such as 0.1 and 0.2.
                axisLeft.granularity = 0.1f
                legend.isEnabled = false
                // limit the number of vertical data to be shown
                setVisibleXRangeMaximum(8f)

                // hide right axis
                axisRight.isEnabled = false
                // chart default minimum y, remove minimum negative space below line chart axis
                axisLeft.axisMinimum = 0f

                xAxis.run {
                    yOffset = 10f
                    // The formatter rounds each x value to an index into weekLabels(), so an x
                    // value of 3 shows the fourth label.
                    valueFormatter = com.github.mikephil.charting.formatter.IndexAxisValueFormatter(ByteUtils.weekLabels())
                }

                // This call replaces the 10f offsets set above, so the chart is drawn with no
                // extra padding.
                setExtraOffsets(0f, 0f, 0f, 0f)
                // Redraws the chart so the settings above take effect.
                invalidate()
            }
        }
        lifecycleScope.launch {
            CollectStatesCoroutine3(this@PumpWaterConsumptionFragment)
        }
    }
}
