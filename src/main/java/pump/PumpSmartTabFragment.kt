/*
 * Hosts a two-tab ViewPager2 (smart settings, pump auto settings) linked to a TabLayout. onCreate
 * gets the shared view model and the tab adapter through two open factory methods, so subclasses
 * can substitute either. onCreateView builds the binding by hand and fails fast if a required
 * child view is missing. onViewCreated starts state collection in a coroutine. onStart rebuilds
 * the tab link on every start, which means onCreateView must have succeeded before onStart runs.
 */
package pump

import app.ui.adapter.SettingsPagerAdapter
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
import app.databinding.FragmentPumpSmartTabBinding
import kotlinx.coroutines.launch

open class PumpSmartTabFragment : HiltFragmentHost() {
    /**
     * Assigned only in onCreateView. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentPumpSmartTabBinding
    private lateinit var sharedViewModel: PumpDashboardViewModel
    private lateinit var tabAdapter: FragmentStateAdapter
    // The delegate's getter is JVM-named apart from the open getViewModel() (platform declaration clash).
    @get:JvmName("viewModelDelegate")
    private val viewModel: PumpDashboardViewModel by activityViewModels()
    /**
     * List order fixes tab positions: 0 is smart_settings and 1 is pump_auto_settings. The adapter
     * receives the same list, so the tab count and the title lookups stay in step.
     */
    private val tabTitles = listOf(R.string.smart_settings, R.string.pump_auto_settings)
    /**
     * Kept so onStart can detach the previous mediator before creating a new one.
     */
    private var tabMediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedViewModel = getViewModel()
        tabAdapter = createTabAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_pump_smart_tab, container, false)
        val rootView = view as ConstraintLayout
        // Id reported when a required child view is missing
        var missingViewId = R.id.tabs
        // The tabs view is checked before the pager, and missingViewId moves on only once tabs is
        // found. As a result, the error names the first missing view.
        val tabs = view.findViewById<TabLayout>(R.id.tabs)
        if (tabs != null) {
            missingViewId = R.id.view_pager
            val viewPager = view.findViewById<ViewPager2>(R.id.view_pager)
            if (viewPager != null) {
                // In the binding, footer holds the ViewPager2 and container holds the TabLayout,
                // which is the reverse of their argument order here.
                binding = FragmentPumpSmartTabBinding(rootView, viewPager, tabs)
                return binding.rootLayout
            }
        }
        val missingId = view.resources.getResourceName(missingViewId)
        // The message carries the full resource name of the missing view, such as its package,
        // type and "tabs" entry.
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The collector runs in the fragment's lifecycleScope and is cancelled when that lifecycle
        // is destroyed.
        lifecycleScope.launch {
            SmartStatesCollector(this@PumpSmartTabFragment).collectStates()
        }
    }

    override fun onStart() {
        super.onStart()
        // Detaching first ensures that repeated starts leave only one mediator linking the
        // TabLayout and the pager.
        tabMediator?.detach()
        // The adapter must be set before attach, because TabLayoutMediator.attach throws when the
        // pager has no adapter.
        binding.footer.adapter = tabAdapter
        // Each tab's title comes from tabTitles by position. A position past the list's end would
        // throw IndexOutOfBoundsException.
        tabMediator = TabLayoutMediator(binding.container, binding.footer) { tab, position ->
            tab.text = getString(tabTitles[position])
        }
            .also { it.attach() }
    }

    companion object {
        /**
         * Position 0 is the smart_settings tab.
         */
        const val INITIAL_TAB = 0
    }

    open fun getViewModel(): PumpDashboardViewModel = viewModel

    open fun createTabAdapter(): FragmentStateAdapter = SettingsPagerAdapter(this, tabTitles)
}
