/*
 * Shows a bar chart whose x axis is labelled with ByteUtils.weekLabels(), in a fragment that gets
 * its dependencies through HiltInjectedFragmentBase. onCreateView inflates the layout and builds
 * the binding by hand, but only after confirming that each required child view exists.
 * onViewCreated then styles the chart through that binding and starts EnergyStatesCollector in the
 * view lifecycle scope. onCreate copies the activity-scoped view model into dashboardViewModel
 * before either view callback runs. The binding is lateinit and is assigned only when onCreateView
 * returns normally, so onViewCreated depends on that success.
 */
package app.stabilizer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.dashboard2.StabilizerDashboardViewModel
import app.databinding.ChartBinding2
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarDataSet
import chart.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.lorriro.smart.view.custom.VerticalTextView
import com.lorriro.smartv2.R
import app.util.ByteUtils
import kotlinx.coroutines.launch

open class EnergyChartFragment : HiltInjectedFragmentBase() {
    lateinit var binding: ChartBinding2
    var marker: BarDataSet? = null
    lateinit var dashboardViewModel: StabilizerDashboardViewModel
    val entries = ArrayList<BarEntry>()
    /**
     * Scoped to the host activity, so other fragments of the same activity that ask for this type
     * receive the same instance.
     */
    val viewModel: StabilizerDashboardViewModel by activityViewModels()

    companion object {
        const val INITIAL_POSITION = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_stabilizer_energy, container, false)
        // Every view of the layout must be present before the binding is built
        var missingId = R.id.bar_chart_energy
        // missingId is moved forward just before each lookup, so a failed lookup leaves it naming
        // that view. For example, if the chart and divider exist but tv_left_legend does not, the
        // exception reports tv_left_legend.
        val chart = ViewBindings.findChildViewById<BarChart>(view, R.id.bar_chart_energy)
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
                                    // The cast succeeds only if the layout root is a
                                    // ConstraintLayout.
                                    val layout = view as ConstraintLayout
                                    binding = ChartBinding2(layout, chart, 1)
                                    return layout
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only after some lookup returned null; getResourceName turns that id
        // into a readable name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val barset = binding.chart
        // Turning off the description, legend and right axis leaves only the left value axis and
        // the bottom x axis visible.
        barset.description.isEnabled = false
        barset.setDragEnabled(true)
        barset.legend.isEnabled = false
        barset.axisRight.isEnabled = false
        barset.setTouchEnabled(true)
        barset.setPinchZoom(true)
        barset.setDrawGridBackground(false)
        // No more than 8 x units are shown at once; further bars are reached by dragging, which is
        // enabled above.
        barset.setVisibleXRangeMaximum(8f)
        barset.setViewPortOffsets(10f, 10f, 10f, 10f)
        val xAxis = barset.xAxis
        // A granularity of 1 keeps axis labels on whole x values, one per bar index.
        xAxis.granularity = 1f
        // Starting at -0.5 leaves half a unit of space left of the bar centred at x 0, so that bar
        // is not cut off at the edge.
        xAxis.axisMinimum = 0 - 0.5f
        xAxis.setDrawGridLines(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawAxisLine(false)
        xAxis.textColor = ContextCompat.getColor(requireContext(), R.color.desc_text)
        // IndexAxisValueFormatter maps x value i to the i-th entry of ByteUtils.weekLabels(), so x
        // 0 shows the first label.
        xAxis.valueFormatter = IndexAxisValueFormatter(ByteUtils.weekLabels())

        val leftAxis = binding.chart.axisLeft
        // Bars grow from zero rather than from the smallest value in the data.
        leftAxis.axisMinimum = 0f
        leftAxis.textColor = ContextCompat.getColor(requireContext(), R.color.desc_text)
        leftAxis.setDrawAxisLine(false)
        barset.animate()
        barset.invalidate()
        // Collection runs in the view's lifecycleScope, so it is cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { EnergyStatesCollector(this@EnergyChartFragment).collect() }
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateView and onViewCreated, so dashboardViewModel is already
        // set for the view callbacks.
        dashboardViewModel = viewModel
    }
}
