/*
 * Shows a bar chart and a list for the shared activity-scoped PlugDashboardViewModel. onCreateView
 * builds the binding by hand and checks several views that it never stores. onViewCreated styles
 * the chart and its axes, then starts two state collectors and routes reset-icon clicks to
 * ClickDispatchListener2. showResetDialog asks for confirmation and passes the last sync date to
 * the view model only when the user agrees.
 */
package com.lorriro.smart.view.plug

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.adapter.ClickDispatchListener2
import app.ui.adapter.EnergyItemAdapter
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import com.lorriro.smart.view.custom.VerticalTextView
import com.lorriro.smartv2.R
import app.dashboard2.PlugDashboardViewModel
import app.databinding.FragmentPlugEnergyMonitoringBinding
import app.dialog.MessageDialog
import app.plug.PlugDashboardData
import kotlinx.coroutines.launch
import app.plug.ui.HiltFragmentBase2
import app.plug.ui.ErrorStateCollector
import app.plug.ui.PlugEnergyStateCollector
import app.util.ByteUtils

open class PlugEnergyMonitoringFragment : HiltFragmentBase2() {

    var chartHelper: com.github.mikephil.charting.data.BarDataSet? = null
    var loadingHelper: PlugDashboardData? = null
    val chartEntries: ArrayList<chart.BarEntry> = ArrayList()
    var linearLayoutManager: LinearLayoutManager? = null

    /**
     * Assigned in onCreate from the activity-scoped lazy, so it is the same instance that other
     * fragments of the activity receive.
     */
    lateinit var dashboardViewModel: PlugDashboardViewModel
    private val viewModelLazy: Lazy<PlugDashboardViewModel> = activityViewModels()
    lateinit var binding: FragmentPlugEnergyMonitoringBinding
    lateinit var energyMonitoringAdapter: EnergyItemAdapter
    /**
     * Lateinit and not assigned in this class, so it must be set before showResetDialog runs or
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var vgDialog: MessageDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardViewModel = sharedViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_plug_energy_monitoring, container, false)
        // Remembers the id being looked up so a missing view can be reported by name.
        var missingId = R.id.bar_chart
        // Lookups run in a fixed order and missingId is moved forward before each one, so the
        // thrown message names the first absent view. cl_refresh, divider, tv_x_axis, tv_y_axis
        // and view_left_legend are only checked for presence and are not passed to the binding.
        val barChart = ViewBindings.findChildViewById<BarChart>(view, R.id.bar_chart)
        if (barChart != null) {
            missingId = R.id.cl_refresh
            if (ViewBindings.findChildViewById<CardView>(view, R.id.cl_refresh) != null) {
                missingId = R.id.divider
                if (ViewBindings.findChildViewById<View>(view, R.id.divider) != null) {
                    missingId = R.id.iv_refresh
                    val refreshIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_refresh)
                    if (refreshIcon != null) {
                        missingId = R.id.recycler_view
                        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
                        if (recyclerView != null) {
                            missingId = R.id.tv_left_legend
                            val leftLegend = ViewBindings.findChildViewById<AppCompatTextView>(
                                view,
                                R.id.tv_left_legend,
                            )
                            if (leftLegend != null) {
                                missingId = R.id.tv_title
                                val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_title)
                                if (title != null) {
                                    missingId = R.id.tv_x_axis
                                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_x_axis) != null) {
                                        missingId = R.id.tv_y_axis
                                        if (ViewBindings.findChildViewById<VerticalTextView>(view, R.id.tv_y_axis) != null) {
                                            missingId = R.id.view_left_legend
                                            if (ViewBindings.findChildViewById<View>(view, R.id.view_left_legend) != null) {
                                                // The cast happens only after every lookup succeeds,
                                                // and it throws ClassCastException if the layout
                                                // root is not a ConstraintLayout.
                                                val root = view as ConstraintLayout
                                                binding = FragmentPlugEnergyMonitoringBinding(
                                                    root,
                                                    barChart,
                                                    refreshIcon,
                                                    recyclerView,
                                                    leftLegend,
                                                    title,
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
        }
        // For example, if every view through tv_x_axis exists but tv_y_axis does not, missingId
        // holds tv_y_axis and the message gives its full resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.barChart.apply {
            description.isEnabled = false
            // Dragging and pinch zoom are enabled together so the user can pan across bars that do
            // not fit the chart width.
            isDragEnabled = true
            legend.isEnabled = false
            axisRight.isEnabled = false
            setTouchEnabled(true)
            setPinchZoom(true)
            setDrawGridBackground(false)
            setVisibleXRangeMaximum(8f)
            setExtraOffsets(10f, 10f, 10f, 10f)
        }

        binding.barChart.xAxis.apply {
            // A step of 1 keeps labels on whole x values, which IndexAxisValueFormatter needs to
            // map a value to a list index.
            granularity = 1f // Minimum interval between bars
            // Starting at -1 leaves an empty slot before the bar at x = 0. IndexAxisValueFormatter
            // returns an empty label for -1 because the index lies outside its list.
            axisMinimum = -1f
            setCenterAxisLabels(false)
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)

            textColor =
                ContextCompat.getColor(requireContext(), R.color.desc_text)
            valueFormatter = IndexAxisValueFormatter(ByteUtils.weekLabels())
        }

        binding.barChart.axisLeft.apply {
            // Fixing the minimum at zero anchors every bar to a zero baseline.
            axisMinimum = 0f
            textColor =
                ContextCompat.getColor(requireContext(), R.color.desc_text)
            setDrawGridLines(false)
        }

        binding.barChart.animate()
        // Forces a redraw so the axis and chart settings above are applied.
        binding.barChart.invalidate()

        // Both collectors run concurrently in the fragment's lifecycleScope, so they are cancelled
        // when the fragment is destroyed rather than when only its view is destroyed.
        lifecycleScope.launch { PlugEnergyStateCollector(this@PlugEnergyMonitoringFragment).collect() }

        lifecycleScope.launch { ErrorStateCollector(this@PlugEnergyMonitoringFragment).collect() }

        binding.icReset.setOnClickListener(ClickDispatchListener2(this, 19))
    }

    open fun sharedViewModel(): PlugDashboardViewModel = viewModelLazy.value

    /**
     * "%.2f" uses the default locale, so 3.14159 becomes "3.14", or "3,14" where the comma is the
     * decimal separator.
     */
    class TwoDecimalValueFormatter() : ValueFormatter() {

        override fun getFormattedValue(value: Float): String {
            return "%.2f".format(value)
        }
    }

    /**
     * syncDate only fills the message text, while lastSyncDate is the value stored on
     * confirmation. A null syncDate is formatted as the text "null".
     */
    fun showResetDialog(syncDate: String?, lastSyncDate: String?) {
        vgDialog.configure(
            message = getString(R.string.plug_energy_reset_confirmation_message, syncDate),
            positiveText = getString(R.string.yes),
            negativeText = getString(R.string.no),
            drawableRes = R.drawable.img_question_mark,
        )

        // When lastSyncDate is null, the positive button only dismisses the dialog and the view
        // model is left unchanged.
        vgDialog.onPositive = action@{ lastSyncDate?.let { dashboardViewModel.configureLastSyncDate(it) }
            vgDialog.dismiss()
            return@action
        }

        vgDialog.onNegative = action@{ vgDialog.dismiss()
            return@action
        }

        // Shown only after both callbacks are assigned, so any button press finds its handler
        // already set.
        vgDialog.show()
    }

    companion object {
        const val DEFAULT_TAB = 0
    }
}
