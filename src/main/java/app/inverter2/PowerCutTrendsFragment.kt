/*
 * Shows a bar-chart card. onCreateView inflates the layout and binds its children by hand, and
 * onViewCreated configures the chart and its axes before launching a coroutine that runs
 * collectStates. formatHours turns fractional hours into an hours:minutes string. The view model
 * is shared with the activity, and getDashboardViewModel is the open hook through which subclasses
 * can supply another instance.
 */
package app.inverter2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.util.ByteUtils
import app.dashboard2.InverterDashboardViewModel
import app.databinding.CardChartBinding
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import androidx.viewbinding.ViewBindings
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.lorriro.smart.view.custom.VerticalTextView
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import java.util.Locale

open class PowerCutTrendsFragment : Fragment() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Assigned only on the success path of onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CardChartBinding
    private val viewModel: InverterDashboardViewModel by activityViewModels()
    /**
     * Null until onViewCreated fills it from getDashboardViewModel.
     */
    private var dashboardViewModel : InverterDashboardViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, so the container only supplies layout parameters.
        val view = inflater.inflate(R.layout.fragment_inverter_power_cut_trends, container, false)
        // Every required child must be present; the first missing id is reported
        var missingId = R.id.bar_chart
        // missingId is updated before each lookup, so a layout lacking tv_title fails with a
        // message naming tv_title. A child that is present but of the wrong type throws
        // ClassCastException from the cast instead.
        val barChart = ViewBindings.findChildViewById<View>(view, R.id.bar_chart) as BarChart?
        if (barChart != null) {
            missingId = R.id.divider
            // The divider is only checked for presence and is not kept in the binding.
            if (ViewBindings.findChildViewById<View>(view, R.id.divider) != null) {
                missingId = R.id.tv_left_legend
                val tvLeftLegend = ViewBindings.findChildViewById<View>(view, R.id.tv_left_legend) as AppCompatTextView?
                if (tvLeftLegend != null) {
                    missingId = R.id.tv_right_legend
                    val tvRightLegend = ViewBindings.findChildViewById<View>(view, R.id.tv_right_legend) as AppCompatTextView?
                    if (tvRightLegend != null) {
                        missingId = R.id.tv_title
                        val tvTitle = ViewBindings.findChildViewById<View>(view, R.id.tv_title) as AppCompatTextView?
                        if (tvTitle != null) {
                            missingId = R.id.tv_x_axis
                            val tvXAxis = ViewBindings.findChildViewById<View>(view, R.id.tv_x_axis) as AppCompatTextView?
                            if (tvXAxis != null) {
                                missingId = R.id.tv_y_axis
                                // tv_y_axis is likewise only checked. Seven of the nine looked-up
                                // children go into the binding along with the root.
                                if ((ViewBindings.findChildViewById<View>(view, R.id.tv_y_axis) as VerticalTextView?) != null) {
                                    missingId = R.id.view_left_legend
                                    val viewLeftLegend = ViewBindings.findChildViewById<View>(view, R.id.view_left_legend)
                                    if (viewLeftLegend != null) {
                                        missingId = R.id.view_right_legend
                                        val viewRightLegend = ViewBindings.findChildViewById<View>(view, R.id.view_right_legend)
                                        if (viewRightLegend != null) {
                                            // The inflated root must be a ConstraintLayout, or
                                            // this cast throws.
                                            val root = view as ConstraintLayout
                                            binding = CardChartBinding(
                                                root, barChart, tvLeftLegend, tvRightLegend,
                                                tvTitle, tvXAxis, viewLeftLegend, viewRightLegend
                                            )
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null. getResourceName turns missingId into a
        // readable resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Resolved through the open hook, so a subclass override decides which view model this
        // fragment holds.
        dashboardViewModel = getDashboardViewModel()

        (binding.card as BarChart).description.isEnabled =
            false
        // enable touch gestures
        (binding.card as BarChart).setTouchEnabled(true)

        (binding.card as BarChart).setDragEnabled(true)

        (binding.card as BarChart).setPinchZoom(true)

        (binding.card as BarChart).legend.isEnabled =
            false
        (binding.card as BarChart).setExtraOffsets(10f, 10f, 10f, 10f)

        val xAxis = (binding.card as BarChart).xAxis
        // A granularity of 1 keeps labels at whole-number steps, so each bar index gets at most
        // one label.
        xAxis.setGranularity(1f)
        xAxis.setCenterAxisLabels(true)
        xAxis.setDrawGridLines(true)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawAxisLine(false)
        xAxis.textColor = ContextCompat.getColor(
            requireContext(),
            R.color.desc_text
        )

        // IndexAxisValueFormatter shows the label at the x value's index, so an x value of 2
        // displays the third week label.
        xAxis.valueFormatter = IndexAxisValueFormatter(ByteUtils.weekLabels())

        val yAxis = (binding.card as BarChart).axisLeft
        yAxis.valueFormatter = RoundedAxisFormatter()
        // Leaves 35 percent of the axis range free above the tallest bar.
        yAxis.spaceTop = 35f
        // Pins the baseline at zero even when every value is well above it.
        yAxis.setAxisMinimum(0f)
        yAxis.textColor = ContextCompat.getColor(
            requireContext(),
            R.color.desc_text
        )
        yAxis.setDrawAxisLine(false)

        val rightAxis = (binding.card as BarChart).axisRight
        // Only the left axis shows values.
        rightAxis.isEnabled = false

        // This replaces the RoundedAxisFormatter set above, so ChartAxisFormatter decides the
        // left-axis labels.
        yAxis.valueFormatter = ChartAxisFormatter(this)

        // Runs in the fragment's lifecycleScope, so it is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            collectStates()
        }
    }
    /**
     * Splits off whole hours, converts the fraction to minutes rounded to one decimal and then to
     * the nearest whole, and carries 60 minutes into the hour. So 2.5 gives "2:30", while 1.9999
     * gives 59.994 minutes, which rounds to 60 and yields "2:00".
     */
    fun formatHours(value: Float): String {
        val hours = value.toInt()
        // Locale.US forces a dot as the decimal separator, so toFloat can parse the formatted
        // string.
        val minutes = String.format(Locale.US, "%.1f", (value - hours) * 60).toFloat()
        val rounded = Math.rint(minutes.toDouble()).toFloat()
        val carry = if (rounded >= 60f) 1 else 0
        val minute = String.format("%02d", rounded.toInt() - 60 * carry)
        return "${hours + carry}:$minute"
    }

    /**
     * Open so subclasses can return a different view model; the default returns the
     * activity-scoped one.
     */
    open fun getDashboardViewModel(): InverterDashboardViewModel {
        return viewModel
    }
}
