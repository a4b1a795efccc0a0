/*
 * Shows usage trend pages in a tab strip over a ViewPager2 and hides the progress dialog once
 * usage data has loaded. onCreateView binds the layout by hand, and onViewCreated creates the
 * adapter, lets setupTabs fill it, attaches the pager and the tab mediator, then collects
 * usageTabLoaded while the fragment is started. The view model is scoped to the activity and
 * reached through resolveDashboardViewModel, so a subclass can substitute another instance, and
 * setupTabs can be overridden to add different pages.
 */
package app.inverter2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorriro.smartv2.R
import app.alerts.DeviceState
import app.dashboard2.InverterDashboardViewModel
import app.databinding.DialogHeaderBinding
import app.ui.adapter.FragmentTabAdapter
import kotlinx.coroutines.launch

open class InverterUsageFragment : HiltFragmentBase3() {

    /**
     * Activity-scoped, so the same instance is shared with other fragments of the hosting
     * activity.
     */
    private val viewModel: InverterDashboardViewModel by activityViewModels()
    /**
     * Read through resolveDashboardViewModel on every access, so an override of that method
     * decides which instance the collector below uses.
     */
    open val dashboardViewModel: InverterDashboardViewModel get() = resolveDashboardViewModel()
    /**
     * Renames the property getter on the JVM so it does not clash with the explicit
     * getTabAdapter() function declared below.
     */
    @get:JvmName("tabAdapterRef")
    protected lateinit var tabAdapter: FragmentTabAdapter
    /**
     * Assigned only in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogHeaderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_inverter_usage, container, false)
        // Tracks which lookup is being tried, so the exception below names the first required view
        // that was not found.
        var missingId = R.id.tabs
        val tabs = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabs)
        if (tabs != null) {
            missingId = R.id.top_border
            val topBorder = ViewBindings.findChildViewById<View>(view, R.id.top_border)
            if (topBorder != null) {
                missingId = R.id.view_pager
                val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.view_pager)
                if (viewPager != null) {
                    binding = DialogHeaderBinding(view as ConstraintLayout, tabs, topBorder, viewPager, 2)
                    return binding.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun getTabAdapter(): FragmentTabAdapter {
        return tabAdapter
    }

    open fun resolveDashboardViewModel(): InverterDashboardViewModel {
        return viewModel
    }

    /**
     * Pages are added in order, and their titles list is indexed by pager position, so the first
     * page added here becomes tab 0 with the title passed alongside it.
     */
    open fun setupTabs(){

        getTabAdapter().addFragment(
            LoadTrendsFragment(), getString(R.string.load_trends)
        )

        getTabAdapter().addFragment(
            PowerCutTrendsFragment(), getString(R.string.power_cut_trends)
        )


    }

    companion object {
        const val DEFAULT_TAB = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Must run before setupTabs, which reads the lateinit adapter through getTabAdapter.
        tabAdapter = FragmentTabAdapter(this)

        setupTabs()

        (binding.titleText as ViewPager2).adapter = getTabAdapter()
                // Each tab is labelled with the title its page was added with.
                TabLayoutMediator(binding.divider as TabLayout, binding.titleText as ViewPager2, true) { tab, position ->
                    tab.text = getTabAdapter().titles[position]
                }.attach()

        // repeatOnLifecycle cancels collection when the fragment stops and restarts it on each
        // start, so the progress dialog is only touched while the view is visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                dashboardViewModel.usageTabLoaded.collect {
                    // Only reacts while the tab state is Unknown, which
                    // DashboardPageChangeListener sets for position 3, or position 2 when the
                    // device is not a solar inverter; other states ignore load updates.
                    if(dashboardViewModel.tabStateFlow.value == DeviceState.Unknown){
                         if (it) {
                            progressDialog.dismiss()
                        } else progressDialog.updateTitle("")
                    }
                }
            }
        }
    }

}
