/*
 * A two-page pager with tabs titled from tabTitles. The page adapter is created once in onCreate
 * through the overridable createTabAdapter. onCreateView binds the tab layout and pager by hand.
 * onViewCreated starts a state collector, attaches the adapter and links the tabs to the pager.
 */
package app.stabilizer

import app.ui.adapter.EnergyTabAdapter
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
import dagger.hilt.android.AndroidEntryPoint
import app.dashboard2.StabilizerDashboardViewModel
import app.databinding.TabPagerBinding
import kotlinx.coroutines.launch

@AndroidEntryPoint
open class StabilizerUsageTabFragment2 : HiltBaseFragmentTwo() {

    companion object {
        const val DEFAULT_TAB = 0
    }

    private lateinit var tabAdapter: FragmentStateAdapter
    private lateinit var binding: TabPagerBinding
    /**
     * Holds the same instance as viewModel; it is copied in onCreate.
     */
    private var usageViewModel: StabilizerDashboardViewModel? = null
    open val viewModel: StabilizerDashboardViewModel by activityViewModels()

    val tabTitles = listOf(R.string.energy, R.string.usage)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.usageViewModel = viewModel
        // Built once per fragment rather than per view, so the same adapter is reattached every
        // time onViewCreated runs.
        val createTabAdapter = createTabAdapter()
        this.tabAdapter = createTabAdapter
    }

    override fun onCreateView(inflater: LayoutInflater,
                              frameLayout: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_stabilizer_usage_tab, frameLayout, false)
        val constraintLayout = view as ConstraintLayout
        // id of the first required view that is missing
        var missingId = R.id.tabs
        val tabLayout = view.findViewById<TabLayout>(R.id.tabs)
        if (tabLayout != null) {
            missingId = R.id.top_border
            if (view.findViewById<View>(R.id.top_border) != null) {
                missingId = R.id.view_pager
                val viewPager = view.findViewById<ViewPager2>(R.id.view_pager)
                if (viewPager != null) {
                    this.binding = TabPagerBinding(constraintLayout,
                        tabLayout,
                        viewPager,
                        1)
                    return constraintLayout
                }
            }
        }
        // Reached when any lookup returns null; missingId names the first missing view.
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }

    open fun createTabAdapter(): FragmentStateAdapter {
        return EnergyTabAdapter(this, this.tabTitles)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.lifecycleScope.launch {
            // The collector runs in the fragment's lifecycleScope, which follows the fragment
            // rather than its view.
            UsageCollectStatesCoroutine(this@StabilizerUsageTabFragment2).collectStates()
        }
        binding.viewPager.adapter = this.tabAdapter
        // The third argument enables auto-refresh, so tabs are rebuilt when the adapter's data
        // changes. Titles are read from tabTitles by position, so tabTitles needs an entry for
        // every page the adapter reports.
        TabLayoutMediator(this.binding.tabLayout, this.binding.viewPager, true) { tab, position ->
            tab.setText(tabTitles[position])
        }.attach()
    }
}
