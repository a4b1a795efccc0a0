/*
 * Hosts a two-tab ViewPager2 (water consumption, pump usage) linked to a TabLayout header. Like
 * the smart tab host, it gets the view model and adapter through open factory methods in onCreate.
 * It builds the binding by hand in onCreateView and throws if tabs or view_pager is missing.
 * Unlike that host, onViewCreated both starts state collection and attaches a tab mediator once
 * per created view. The mediator is not kept, so it is never detached here.
 */
package pump

import app.ui.adapter.PumpPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorriro.smartv2.R
import app.dashboard2.PumpDashboardViewModel
import app.databinding.FragmentPumpUsageTabBinding
import kotlinx.coroutines.launch

open class PumpUsageTabFragment : HiltFragmentBaseSettings() {
    private lateinit var binding: FragmentPumpUsageTabBinding
    /**
     * Public and assigned in onCreate, so it exists before onViewCreated hands it to the pager.
     */
    lateinit var tabAdapter: FragmentStateAdapter
    /**
     * Position 0 is water_consumption and position 1 is pump_usage. The adapter and the tab titles
     * share this list.
     */
    val tabTitles = listOf(R.string.water_consumption, R.string.pump_usage)
    // The delegate's getter is JVM-named apart from the open getViewModel() (platform declaration clash).
    @get:JvmName("viewModelDelegate")
    private val viewModel: PumpDashboardViewModel by activityViewModels()
    private lateinit var sharedViewModel: PumpDashboardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedViewModel = getViewModel()
        tabAdapter = createTabAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_pump_usage_tab, container, false)
        val rootView = view as ConstraintLayout
        // Id reported when a required child view is missing
        var missingViewId = R.id.tabs
        // Tabs are looked up first, so a layout missing both views reports tabs.
        val tabs = view.findViewById<TabLayout>(R.id.tabs)
        if (tabs != null) {
            missingViewId = R.id.view_pager
            val viewPager = view.findViewById<ViewPager2>(R.id.view_pager)
            if (viewPager != null) {
                // The arguments run TabLayout then pager. In this binding, header is the TabLayout
                // and container is the ViewPager2, as the mediator call below uses them.
                binding = FragmentPumpUsageTabBinding(rootView, tabs, viewPager)
                return binding.rootLayout
            }
        }
        val missingId = view.resources.getResourceName(missingViewId)
        // The exception carries the missing view's full resource name.
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collection runs in the fragment's lifecycleScope, which cancels it when the fragment is
        // destroyed.
        lifecycleScope.launch {
            UsageStatesCollector(this@PumpUsageTabFragment).collectStates()
        }
        // The adapter must be on the pager before attach, or TabLayoutMediator.attach throws.
        binding.container.adapter = tabAdapter
        // With autoRefresh set to true, the mediator rebuilds the tabs whenever the adapter's data
        // changes. Titles are looked up by position in tabTitles.
        TabLayoutMediator(binding.header, binding.container, true) { tab, position ->
            tab.text = getString(tabTitles[position])
        }.attach()
    }

    open fun getViewModel(): PumpDashboardViewModel = viewModel

    open fun createTabAdapter(): FragmentStateAdapter = PumpPagerAdapter(this, tabTitles)

    companion object {
        // Position 0 is the water_consumption tab.
        const val INITIAL_TAB = 0
    }
}
