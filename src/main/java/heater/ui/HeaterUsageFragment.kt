/*
 * Inflates a bar-chart layout, checks that each required child view is present, and sets the chart
 * up for dragging and pinch zoom, with weekday labels on the bottom axis and a left axis starting
 * at zero. The binding made in onCreateView is read in onViewCreated, so the two must run in that
 * order. Drawing the data is left to UsageStatesCoroutine, which is given this fragment and so can
 * reach its public entries, data set and binding.
 */
package heater.ui

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.components.XAxis
import chart.BarEntry
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.github.mikephil.charting.charts.BarChart
import com.lorriro.smart.view.custom.VerticalTextView
import com.lorriro.smartv2.R
import app.base.BaseFragment
import app.databinding.ChartBinding2
import app.dashboard.IrisDashboardData
import app.util.ByteUtils
import kotlinx.coroutines.launch

open class HeaterUsageFragment : BaseFragment() {
    /**
     * Holds the same instance as sharedViewModel, copied in onCreate; it stays null until then.
     */
    private var viewModel: HeaterDashboardViewModel? = null

    /**
     * Activity-scoped, so every fragment in the same activity that asks for
     * HeaterDashboardViewModel this way gets one shared instance; open so subclasses can replace
     * it.
     */
    open val sharedViewModel: HeaterDashboardViewModel by activityViewModels()

    /**
     * Set only at the end of a successful onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ChartBinding2

    val chartEntries = ArrayList<BarEntry>()

    var chartDataSet: BarDataSet? = null

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = sharedViewModel
    }

    final override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_heater_usage, container, false)
        // Every required child is checked in turn; the first missing one is reported
        var missingId = R.id.bar_chart_heater_usage
        val chart = ViewBindings.findChildViewById<BarChart>(view, R.id.bar_chart_heater_usage)
        if (chart != null) {
            missingId = R.id.divider
            if (ViewBindings.findChildViewById<View>(view, R.id.divider) != null) {
                missingId = R.id.tv_left_legend
                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_left_legend) != null) {
                    missingId = R.id.tv_title
                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_title) != null) {
                        missingId = R.id.tv_x_axis
                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_x_axis) != null) {
                            missingId = R.id.tv_y_axis
                            if (ViewBindings.findChildViewById<VerticalTextView>(view, R.id.tv_y_axis) != null) {
                                missingId = R.id.view_left_legend
                                if (ViewBindings.findChildViewById<View>(view, R.id.view_left_legend) != null) {
                                    // The cast assumes the layout root is a ConstraintLayout and
                                    // throws ClassCastException otherwise.
                                    val root = view as ConstraintLayout
                                    binding = ChartBinding2(root, chart, 0)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if tv_title is absent, missingId was last set to R.id.tv_title, so its full
        // resource name goes into the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    var heaterSettings: IrisDashboardData? = null

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val chart = binding.chart
        chart.description.isEnabled = false
        chart.setDragEnabled(true)
        chart.legend.isEnabled = false
        chart.axisRight.isEnabled = false
        chart.setTouchEnabled(true)
        chart.setPinchZoom(true)
        chart.setDrawGridBackground(false)
        // At most eight x units are shown at once; the rest is reached by dragging.
        chart.setVisibleXRangeMaximum(8F)
        chart.setExtraOffsets(10F, 10F, 10F, 10F)
        val xl = chart.xAxis
        xl.setGranularity(1f)
        // Starting at -1 with granularity 1 leaves one empty slot left of the bar at index 0; the
        // index formatter gives an out-of-range index such as -1 an empty label.
        xl.setAxisMinimum(-1f)
        xl.setDrawGridLines(false)
        xl.position = XAxis.XAxisPosition.BOTTOM
        xl.setDrawAxisLine(false)
        xl.textColor = getColor(requireContext(), R.color.desc_text)
        xl.valueFormatter = IndexAxisValueFormatter(ByteUtils.weekLabels())
        val leftAxis = chart.axisLeft
        // Bars are measured from zero rather than from the smallest value.
        leftAxis.setAxisMinimum(0f)
        leftAxis.textColor = getColor(requireContext(), R.color.desc_text)
        leftAxis.setDrawAxisLine(false)
        chart.animate()
        chart.invalidate()
        // The seven daily values are drawn while the fragment is started (UsageStatesCoroutine).
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view lifecycle scope, so it is cancelled when this view is destroyed.
            UsageStatesCoroutine(this@HeaterUsageFragment).run()
        }
    }
}
