/*
 * Shows the heater's weekly energy consumption as a bar chart and shares HeaterDashboardViewModel
 * with its activity. onCreate reads the view model, onCreateView inflates the binding, and
 * onViewCreated sets up the chart's gestures and axes. onViewCreated then starts
 * EnergyStateCollector, which is handed this fragment and can reach fields such as binding,
 * barEntries and barDataSet. Subclasses can override getViewModel to supply another instance.
 */
package heater.ui

import app.util.ByteUtils
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.data.BarDataSet
import chart.BarEntry
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import com.github.mikephil.charting.components.XAxis
import com.lorriro.smartv2.R
import app.dashboard.IrisDashboardData
import app.databinding.FragmentHeaterEnergyConsumptionBinding
import kotlinx.coroutines.launch

open class HeaterEnergyConsumptionFragment : BaseFragment() {
    lateinit var binding: FragmentHeaterEnergyConsumptionBinding

    var dashboardData: IrisDashboardData? = null
    var barDataSet: BarDataSet? = null
    val barEntries = arrayListOf<BarEntry>()
    lateinit var dashboardViewModel: HeaterDashboardViewModel

    /**
     * Scoped to the activity, so every fragment of that activity that asks for this type this way
     * gets the same instance.
     */
    private val viewModelDelegate = activityViewModels<HeaterDashboardViewModel> {
        requireActivity().defaultViewModelProviderFactory
    }
    /**
     * Open so a subclass can return another instance; onCreate reads it once into
     * dashboardViewModel.
     */
    open val getViewModel: HeaterDashboardViewModel get() = viewModelDelegate.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardViewModel = getViewModel
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentHeaterEnergyConsumptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.barChartEnergyConsumption.description.isEnabled = false
        binding.barChartEnergyConsumption.isDragEnabled = true
        binding.barChartEnergyConsumption.legend.isEnabled = false
        binding.barChartEnergyConsumption.axisRight.isEnabled = false
        binding.barChartEnergyConsumption.setTouchEnabled(true)
        binding.barChartEnergyConsumption.setPinchZoom(true)
        binding.barChartEnergyConsumption.setDrawGridBackground(false)
        binding.barChartEnergyConsumption.setVisibleXRangeMaximum(8f)

        binding.barChartEnergyConsumption.setExtraOffsets(10f, 10f, 10f, 10f)

        binding.barChartEnergyConsumption.xAxis.apply {
            setGranularity(1f)
            // Starting at -1 leaves room left of the bar at index 0; granularity 1 keeps one label
            // per whole index.
            setAxisMinimum(-1f)
            setDrawGridLines(false)
            position = XAxis.XAxisPosition.BOTTOM
            setDrawAxisLine(false)
            textColor = ContextCompat.getColor(requireContext(), R.color.desc_text)
            // Maps an x value to the label at that index of weekLabels, e.g. x = 2 shows the third
            // label; an index outside the list, such as -1, shows no label.
            valueFormatter = IndexAxisValueFormatter(ByteUtils.weekLabels())
        }

        binding.barChartEnergyConsumption.axisLeft.apply {
            // Fixing the minimum at 0 makes every bar grow from zero rather than from the smallest
            // value.
            setAxisMinimum(0f)
            textColor = ContextCompat.getColor(requireContext(), R.color.desc_text)
            setDrawAxisLine(false)
        }
        binding.barChartEnergyConsumption.animate()
        binding.barChartEnergyConsumption.invalidate()

        // Runs in the view lifecycle's lifecycleScope, so collection is cancelled when the
        // fragment's view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { EnergyStateCollector(this@HeaterEnergyConsumptionFragment).collectStates() }
    }

}
