/*
 * A tab fragment that shows usage as a horizontally scrollable bar chart. onCreateView inflates
 * the usage layout, checks that every required child view exists and binds the root and chart.
 * onViewCreated styles the chart and launches UsageStatesCollector to collect states. The
 * activity-scoped dashboard view model is reached through the overridable getViewModel and cached
 * in onCreate. formatHoursMinutes turns fractional hours into hours:minutes text.
 */
package app.stabilizer

import chart.BarEntry
import com.github.mikephil.charting.data.BarDataSet
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dashboard2.StabilizerDashboardViewModel
import app.databinding.ChartBinding3
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.math.round

open class StabilizerUsageTabFragment : HiltBaseFragment() {

    var firstDataSet: BarDataSet? = null
    var secondDataSet: BarDataSet? = null
    /**
     * This is filled in onCreate from getViewModel, so a subclass that overrides that method
     * supplies the cached instance.
     */
    var cachedViewModel: StabilizerDashboardViewModel? = null
    lateinit var binding: ChartBinding3
    /**
     * Scoped to the hosting activity, so the same instance is shared with the activity's other
     * fragments.
     */
    private val viewModelLazy by activityViewModels<StabilizerDashboardViewModel>()

    // Holds the collected entries for both sets
    val firstEntries = ArrayList<BarEntry>()
    val secondEntries = ArrayList<BarEntry>()

    /**
     * The whole part is truncated toward zero, and the fraction becomes minutes rounded to one
     * decimal. For example, 3.1 gives whole 3, about 5.99999 minutes, "6.0", then 6, and "3:06".
     */
    fun formatHoursMinutes(value: Float): String {
        val whole = value.toInt()
        // Fixed locale so the value parses back as a float
        var minutesStr: String = String.format(Locale.US, "%.1f", (value - whole) * 60)

        // The one-decimal minutes are rounded to a whole number and zero-padded to two digits.
        minutesStr = String.format("%02d", round(minutesStr.toFloat()).toInt())
        return "$whole:$minutesStr"
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cachedViewModel = getViewModel()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_stabilizer_usage, container, false)
        // Only bar_chart goes into the binding; the other ids are checked for presence only.
        val requiredIds = listOf(
            R.id.bar_chart,
            R.id.divider,
            R.id.tv_left_legend,
            R.id.tv_right_legend,
            R.id.tv_title,
            R.id.tv_x_axis,
            R.id.tv_y_axis,
            R.id.view_left_legend,
            R.id.view_right_legend
        )
        // Fail on the first view the layout lacks
        for (id in requiredIds) {
            val found: View? = ViewBindings.findChildViewById<View>(view, id)
            if (found == null) {
                // The full resource name, in package:type/entry form, makes the exception identify
                // which view is missing.
                val name = view.getResources().getResourceName(id)
                throw NullPointerException("Missing required view with ID: $name")
            }
        }
        val chart = ViewBindings.findChildViewById<View>(view, R.id.bar_chart) as BarChart
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        binding = ChartBinding3(view as ConstraintLayout, chart)
        return view
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val chart = binding.chart
        // Colours are applied only while a context is available.
        context?.let { chart.xAxis.textColor = it.getColor(R.color.white_9ea7ac) }
        context?.let { chart.axisLeft.textColor = it.getColor(R.color.white_9ea7ac) }

        chart.legend.isEnabled = false
        chart.description.isEnabled = false
        chart.axisRight.isEnabled = false
        chart.setDrawGridBackground(false)

        // Customize axes
        chart.axisLeft.setDrawAxisLine(false)
        // Pinning the minimum to 0 makes every bar start from zero, whatever the data range.
        chart.axisLeft.setAxisMinimum(0f)

        chart.setExtraOffsets(10f, 10f, 10f, 10f)

        // Setup x axis
        val xAxis = chart.xAxis
        xAxis.setDrawGridLines(true)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // A granularity of 1 keeps x labels on whole steps, and centring places them between grid
        // lines rather than on them.
        xAxis.setGranularity(1f)
        xAxis.setCenterAxisLabels(true)
        xAxis.setDrawAxisLine(false)

        // Allow horizontal drag/scroll
        chart.setDragEnabled(true)

        // Show at most 8 x values at a time
        chart.setVisibleXRangeMaximum(8f)

        chart.animate()
        chart.invalidate() // Refresh chart

        // The collection runs in the fragment's lifecycleScope and is cancelled when the fragment
        // is destroyed.
        lifecycleScope.launch { UsageStatesCollector(this@StabilizerUsageTabFragment).collectStates() }
    }

    /**
     * Overriding this changes the instance that onCreate caches into cachedViewModel.
     */
    open fun getViewModel(): StabilizerDashboardViewModel {
        return viewModelLazy
    }
}
