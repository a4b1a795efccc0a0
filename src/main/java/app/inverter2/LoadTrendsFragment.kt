package app.inverter2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dashboard2.InverterDashboardViewModel
import app.databinding.FragmentInverterLoadTrendsBinding
import com.github.mikephil.charting.data.LineData
import kotlinx.coroutines.launch

/**
 * The usage tab's live load chart (InverterUsageFragment's first page): LoadTrendsStateCollector samples the
 * load percentage once a second, and TimeAxisFormatter labels each point with the time it was taken.
 */
open class LoadTrendsFragment : Fragment() {

    lateinit var binding: FragmentInverterLoadTrendsBinding
    private val viewModel: InverterDashboardViewModel by activityViewModels()
    @get:JvmName("dashboardViewModelRef")
    lateinit var dashboardViewModel: InverterDashboardViewModel

    /** The time of each sample, by x index. */
    val xTimeValueList = ArrayList<Long>()
    var xIndex = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentInverterLoadTrendsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dashboardViewModel = getDashboardViewModel()
        binding.lineChart.description.isEnabled = false
        binding.lineChart.axisRight.isEnabled = false
        binding.lineChart.setVisibleXRangeMaximum(30f)
        binding.lineChart.xAxis.valueFormatter = TimeAxisFormatter(this)
        binding.lineChart.data = LineData()
        lifecycleScope.launch { LoadTrendsStateCollector(this@LoadTrendsFragment).collectStates() }
    }

    open fun getDashboardViewModel(): InverterDashboardViewModel = viewModel
}
