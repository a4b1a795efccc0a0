/*
 * Shows a two-tab pager, with the fan and light string resources as tab titles, and shares the
 * activity-scoped dashboard view model. onCreate builds the pager adapter. onCreateView inflates
 * the layout, looks up the tab strip and pager by ID and wraps them in a GroupBinding.
 * onViewCreated attaches the adapter and links the tabs to the pages. The callbacks must run in
 * that order because binding and tabAdapter are lateinit, and each is read only after an earlier
 * callback has set it.
 */
package app.fan.bldc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.lorriro.smartv2.R

open class BldcGladoFanSchedulerTabFragment : HiltFragmentBase2() {

    val viewModel: app.dashboard2.BldcFanDashboardViewModel by activityViewModels()
    lateinit var tabAdapter: app.ui.adapter.TabPagerAdapter2
    val tabTitles = mutableListOf(R.string.fan, R.string.light)

    lateinit var binding: app.databinding.GroupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the delegated property makes the activity-scoped view model resolve now, during
        // onCreate, instead of on its first later use.
        val temp = viewModel
        tabAdapter = app.ui.adapter.TabPagerAdapter2(this, tabTitles)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_bldc_glado_fan_scheduler_tab, container, false)

        val tabs = ViewBindings.findChildViewById<com.google.android.material.tabs.TabLayout>(root, R.id.tabs)
        val viewPager = ViewBindings.findChildViewById<androidx.viewpager2.widget.ViewPager2>(root, R.id.view_pager)

        // Fails fast with the resource name of the missing view, checking the tabs before the
        // pager, so a layout without either ID throws NullPointerException.
        if (tabs == null || viewPager == null) {
            val missingId = if (tabs == null) R.id.tabs else R.id.view_pager
            val missingName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingName")
        } else {
            // The positional arguments put the pager in the binding's footer slot and the tab
            // strip in its container slot, and onViewCreated casts them back from there.
            binding = app.databinding.GroupBinding(
                0,
                viewPager,
                tabs,
                root as androidx.constraintlayout.widget.ConstraintLayout
            )
            return binding.getRootLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding.footer as androidx.viewpager2.widget.ViewPager2).adapter = tabAdapter
        val tabLayout = binding.container as com.google.android.material.tabs.TabLayout
        val viewPager = binding.footer as androidx.viewpager2.widget.ViewPager2
        // Setting autoRefresh to true makes the mediator rebuild the tabs when the adapter's data
        // changes, and DispatchListener configures each tab.
        com.google.android.material.tabs.TabLayoutMediator(
            tabLayout,
            viewPager,
            true,
            app.dispatch2.DispatchListener(this, 10)
        ).attach()
    }

    companion object {
        const val DEFAULT_TAB = 0
    }
}
