/*
 * Hosts a four-tab settings screen with a tab strip and a ViewPager2. onCreate picks the view
 * model and tab adapter. onCreateView inflates the layout and wraps its app bar, tabs and pager in
 * binding. onStart and onStop attach and detach the pager adapter and tab mediator, and the
 * selected page is kept across stop and start in dashboardViewModel.smartPageIndex. While the
 * fragment is started, a collector on smartTabLoadedFlow dismisses or retitles progressDialog when
 * the tab state is Ready, and subclasses can swap the view model and adapter through the two open
 * factory methods.
 */
package app.inverter2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.alerts.DeviceState
import app.dashboard2.InverterDashboardViewModel
import app.databinding.DialogHeaderBinding
import app.ui.adapter.SettingsTabAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

open class InverterSmartFragment : HiltRootFragment() {

    companion object {
        const val initialPage = 0
    }

    /**
     * The JVM getter is renamed to dashboardViewModelRef. The field is assigned in onCreate, so
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    @get:JvmName("dashboardViewModelRef")
    lateinit var dashboardViewModel: InverterDashboardViewModel
    /**
     * Set only by onCreateView; onStart, onStop and their casts all require it to be assigned
     * already.
     */
    lateinit var binding: DialogHeaderBinding
    lateinit var tabAdapter: FragmentStateAdapter
    /**
     * Non-null only between onStart and onStop, which lets onStop detach it before the pager
     * adapter is cleared.
     */
    private var tabMediator: TabLayoutMediator? = null

    /**
     * List order fixes tab order, and the mediator indexes it by pager position: position 0 is
     * smart settings and 3 is switch settings.
     */
    val tabTitles = listOf(
        R.string.smart_settings,
        R.string.reserve_power_settings,
        R.string.alarm_settings,
        R.string.switch_settings,
    )

    // View model shared with the hosting activity
    private val activityViewModel: InverterDashboardViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Goes through the open getter so a subclass can supply another view model; it must be set
        // before onStart reads smartPageIndex.
        dashboardViewModel = getDashboardViewModel()
        tabAdapter = createTabAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.fragment_inverter_smart, container, false)

        // missingId always holds the next view about to be looked up, so the exception names the
        // first absent one; if tabs is missing, it still holds R.id.tabs.
        var missingId = R.id.app_bar_layout
        val appBarLayout = root.findViewById<AppBarLayout>(R.id.app_bar_layout)
        if (appBarLayout != null) {
            missingId = R.id.tabs
            val tabs = root.findViewById<TabLayout>(R.id.tabs)
            if (tabs != null) {
                missingId = R.id.view_pager
                val viewPager = root.findViewById<ViewPager2>(R.id.view_pager)
                if (viewPager != null) {
                    // root is cast to ConstraintLayout, so a layout with another root type throws
                    // ClassCastException here.
                    binding = DialogHeaderBinding(
                        root as ConstraintLayout,
                        appBarLayout,
                        tabs,
                        viewPager,
                        1
                    )
                    return binding.root
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onStart() {
        super.onStart()
        (binding.titleText as ViewPager2).adapter = tabAdapter
        // The mediator labels each tab from tabTitles by position. attach() needs the pager's
        // adapter already set, which the line above does.
        tabMediator = TabLayoutMediator(
            binding.closeButton as TabLayout, binding.titleText as ViewPager2
        ) { tab, position ->
            tab.setText(tabTitles[position])
        }.also { it.attach() }

        (binding.titleText as ViewPager2).setCurrentItem(dashboardViewModel.smartPageIndex, false)
    }

    override fun onStop() {
        // Saves the page before the adapter is cleared, so onStart can restore it without
        // animation.
        dashboardViewModel.smartPageIndex = (binding.titleText as ViewPager2).currentItem
        // Teardown runs in reverse of onStart: the mediator is detached first, then the pager
        // adapter is removed.
        tabMediator?.detach()
        tabMediator = null
        (binding.titleText as ViewPager2).adapter = null
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // whenStarted pauses collection while the fragment is below STARTED, and lifecycleScope
        // cancels it when the fragment is destroyed.
        lifecycleScope.launch {
            whenStarted {
                dashboardViewModel.smartTabLoadedFlow.collect { loaded ->
                    val state = dashboardViewModel.tabStateFlow.value
                    // Loaded events only act when the tab state is Ready; true dismisses the
                    // progress dialog and false blanks its title.
                    if (state == DeviceState.Ready) {
                        when {
                            loaded -> progressDialog.dismiss()
                            else -> progressDialog.updateTitle("")
                        }
                    }
                }
            }
        }
    }

    /**
     * Open factory; the default returns the activity-scoped view model shared with the host.
     */
    open fun getDashboardViewModel(): InverterDashboardViewModel = activityViewModel

    /**
     * Open factory; the default adapter builds its pages from tabTitles.
     */
    open fun createTabAdapter(): FragmentStateAdapter = SettingsTabAdapter(this, tabTitles)
}
