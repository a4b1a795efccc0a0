/*
 * Hosts a two-page tab screen whose titles come from tabTitles. onCreate gets the view model and
 * pager adapter through open hooks, and onCreateView inflates and binds the layout by hand. Each
 * onStart connects the tabs to the pager, and onViewCreated starts a loading collector in the
 * fragment's lifecycle scope. The binding must exist before onStart, since onStart reads it.
 */
package app.stabilizer

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.dashboard2.StabilizerDashboardViewModel
import app.databinding.ItemBinding
import app.ui.adapter.TabPagerAdapter3
import app.util.CryptoMathUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

open class StabilizerSettingsTabFragment : HiltSupportFragment() {

    private lateinit var dashboardViewModel: StabilizerDashboardViewModel
    /**
     * Because the view model is scoped to the activity's store, the activity and any other
     * fragment using that scope share one instance.
     */
    private val viewModelDelegate = createViewModelLazy(
        StabilizerDashboardViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory },
    )
    private lateinit var tabAdapter: FragmentStateAdapter
    /**
     * This is kept so the next onStart can detach the old mediator before attaching a new one; it
     * is null until the first start.
     */
    private var tabMediator: TabLayoutMediator? = null

    /**
     * List order is tab order: position 0 is titled smart_settings and position 1 energy_settings.
     */
    val tabTitles = listOf(
        R.string.smart_settings,
        R.string.energy_settings,
    )

    private lateinit var binding: ItemBinding

    companion object {
        const val INITIAL_TAB = 0
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lifecycle methods are final, so subclasses change behavior only through getViewModel
        // and createTabAdapter.
        dashboardViewModel = getViewModel()
        tabAdapter = createTabAdapter()
    }

    final override fun onStart() {
        super.onStart()

        // Detaching first means repeated starts leave a single mediator linking the tabs and
        // pager.
        tabMediator?.detach()
        (binding.container as ViewPager2).adapter = tabAdapter

        val mediator = TabLayoutMediator(
            binding.extra as TabLayout,
            binding.container as ViewPager2
        ) { tab, position ->
            tab.setText(tabTitles[position])
        }
        mediator.attach()
        tabMediator = mediator
    }

    open fun getViewModel(): StabilizerDashboardViewModel {
        return viewModelDelegate.value
    }

    open fun createTabAdapter(): FragmentStateAdapter {
        return TabPagerAdapter3(this, tabTitles)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_stabilizer_smart_tab, container, false)
        // Id of the first required child view that could not be found
        var missingId = R.id.tabs
        // The tabs are looked up before the pager, so a missing tabs view reports R.id.tabs and a
        // missing pager reports R.id.view_pager.
        val tabs = ViewBindings.findChildViewById<View>(rootView, R.id.tabs) as TabLayout?
        if (tabs != null) {
            missingId = R.id.view_pager
            val pager = ViewBindings.findChildViewById<View>(rootView, R.id.view_pager) as ViewPager2?
            if (pager != null) {
                binding = ItemBinding(rootView as ConstraintLayout, tabs, pager, 2)
                return binding.rootLayout
            }
        }
        // getResourceName yields a "package:type/name" string for the missing view's ID.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // lifecycleScope belongs to the fragment rather than its view, so the collector runs until
        // the fragment is destroyed.
        lifecycleScope.launch(block = SettingsTabLoadCollector(this, null))
    }
}
