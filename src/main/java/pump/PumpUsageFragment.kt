/*
 * Shows the pump usage bar chart. onCreate caches the view model from the parent tab fragment.
 * onCreateView inflates the layout and assembles ChartPanelBinding by hand from required child
 * views. onViewCreated configures the chart with two initially empty data sets and week labels,
 * then launches PumpUsageCollectStatesSuspendLambda. The binding and the view model are lateinit,
 * so they must be set in this order before the chart code touches them.
 */
package pump

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.databinding.ChartPanelBinding
import app.dashboard2.PumpDashboardViewModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import chart.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.lorriro.smart.view.custom.VerticalTextView
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import app.util.ByteUtils

open class PumpUsageFragment : HiltFragmentBaseAlt() {

    // The usage tab's own model: the real or the demo dashboard's.
    open val viewModel: PumpDashboardViewModel get() = (requireParentFragment() as PumpUsageTabFragment).getViewModel()
    /**
     * Assigned in onCreateView and read in onViewCreated; reading it before the view exists
     * throws.
     */
    lateinit var binding: ChartPanelBinding
    /**
     * Filled from viewModel in onCreate, so a subclass that overrides viewModel changes what gets
     * cached here.
     */
    lateinit var dashboardViewModel: PumpDashboardViewModel

    companion object{
        /**
         * Each string becomes a bar with its index as x, for example "3" and "5.5" give (0, 3) and
         * (1, 5.5). A non-numeric string throws NumberFormatException.
         */
        fun toBarEntries(list: List<String>): ArrayList<BarEntry>{
            val barEntryList = ArrayList<BarEntry>()
            list.forEachIndexed { index, _ ->
                barEntryList.add(BarEntry(index.toFloat(), list[index].toFloat()))
            }
            return barEntryList
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireParentFragment throws when there is no parent, and the cast fails when the parent
        // is not a PumpUsageTabFragment.
        dashboardViewModel = viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_pump_usage, container, false)

        // Looks up a required child view and fails with the missing view's resource name
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val chart = findRequired<BarChart>(R.id.bc_power_cut_trends)
        val divider = findRequired<View>(R.id.divider)
        // The left legend text is only checked for presence; it is not stored in the binding.
        findRequired<AppCompatTextView>(R.id.tv_left_legend)
        val rightLegend = findRequired<AppCompatTextView>(R.id.tv_right_legend)
        val title = findRequired<AppCompatTextView>(R.id.tv_title)
        val xAxisTitle = findRequired<AppCompatTextView>(R.id.tv_x_axis)
        val yAxisTitle = findRequired<VerticalTextView>(R.id.tv_y_axis)
        val leftLegendView = findRequired<View>(R.id.view_left_legend)
        val rightLegendView = findRequired<View>(R.id.view_right_legend)
        // The cast requires the layout's root to be a ConstraintLayout; any other root throws
        // ClassCastException.
        val rootView = view as ConstraintLayout
        binding = ChartPanelBinding(
            rootView,
            chart,
            divider,
            rightLegend,
            title,
            xAxisTitle,
            yAxisTitle,
            leftLegendView,
            rightLegendView
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val typeface = Typeface.createFromAsset(
            requireActivity().assets, context?.getString(R.string.font_soleto)
        )

        // The chart is reached through the binding's topView and cast back to BarChart.
        val chart = binding.topView as BarChart
        // Both data sets start empty, and no code in this method adds entries to them.
        val barDataSet = BarDataSet(ArrayList(), getString(R.string.pump_on_count))
        val secondBarDataSet = BarDataSet(ArrayList(), getString(R.string.pump_on_duration))

        val labels = ByteUtils.weekLabels()

        chart.description.isEnabled = false
        chart.setPinchZoom(true)
        chart.setDragEnabled(true)
        chart.setTouchEnabled(true)
        chart.legend.isEnabled = false

        chart.setExtraOffsets(10f, 10f, 10f, 10f)

        chart.xAxis.apply {
            granularity = 1F
            isGranularityEnabled = true
            this.typeface = typeface
            labelCount = 2
            setDrawAxisLine(true)
            setDrawLabels(false)
        }

        chart.setVisibleXRangeMaximum(3f)

        chart.axisLeft.apply {
            // The left axis is pinned to the range 0 to 35 and does not rescale to the data.
            axisMaximum = 35f
            axisMinimum = 0F
            this.typeface = typeface
            setDrawLabels(false)
        }

        chart.apply {
            axisRight.isEnabled = false
            xAxis.axisMinimum = 0F
            xAxis.valueFormatter = IndexAxisValueFormatter(labels)
            setExtraLeftOffset(10f)
            setExtraBottomOffset(10f)
        }

        barDataSet.valueTextSize=9f
        secondBarDataSet.valueTextSize =9f

        // Both sets share one BarData, so the chart draws them from the same data object.
        chart.data = BarData(barDataSet,secondBarDataSet)

        // Colors are applied only when the fragment still has a context.
        context?.getColor(R.color.white_9ea7ac)?.let { chart.xAxis.textColor = it }
        context?.getColor(R.color.white_9ea7ac)?.let { chart.axisLeft.textColor = it }
        chart.animate()
        chart.invalidate()

        // The collector is tied to the fragment's lifecycleScope and is cancelled when that scope
        // ends.
        lifecycleScope.launch {
            PumpUsageCollectStatesSuspendLambda(this@PumpUsageFragment).run()
        }
    }
}
