/*
 * Shows two tabs, fan list and fan group, over a view pager and opens on the first tab without
 * animation. Opening it marks the shared view model's Bluetooth state as Ready. Tab labels are
 * taken from tabIds by position, and the same list is handed to the pager adapter.
 */
package com.lorriro.smart.view.fan.imagina

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.dashboard2.ImaginaDashboardViewModel
import app.databinding.TabPagerBinding
import app.devices.SettingsState
import app.fan.imagina.HiltFanFragment
import app.ui.adapter.FanGroupPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorriro.smartv2.R

open class ImaginaFanFragment : HiltFanFragment() {

    companion object {
        private const val INITIAL_INDEX = 0
    }

    // ViewBinding
    private lateinit var binding: TabPagerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each required child is checked in turn. A missing tabs, top border or pager id throws
        // NullPointerException naming that resource before the binding is built.
        val view = inflater.inflate(R.layout.fragment_imagina_fan, container, false)
        view.let {
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabs).let { tabLayout ->
                if (tabLayout == null) {
                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tabs)}")
                } else {
                    tabLayout
                }
            }
            // The top border must exist but is not kept in the binding
            if (ViewBindings.findChildViewById<View>(view, R.id.top_border) == null) {
                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.top_border)}")
            }
            binding = TabPagerBinding(
                view as ConstraintLayout,
                tabLayout,
                ViewBindings.findChildViewById<ViewPager2>(view, R.id.view_pager).let { viewPager2 ->
                if (viewPager2 == null) {
                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.view_pager)}")
                } else {
                    viewPager2
                }
            },
                0
            )
        }
        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clear the adapter reference
        binding.viewPager.adapter = null

    }

    /**
     * Activity scoped, so this is the same instance that the dashboard fragment resets to Idle.
     */
    private val viewModel: ImaginaDashboardViewModel by activityViewModels()

    /**
     * Open so that a subclass can change the tabs. The strategy below reads tabIds[position], so
     * every adapter position needs an entry.
     */
    open val tabIds = listOf(
        R.string.fan_list,
        R.string.fan_group
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.bluetoothStateFlow.value = SettingsState.Ready

        val fanGroupPagerAdapter = FanGroupPagerAdapter(this)
        fanGroupPagerAdapter.tabIdList = tabIds

        // Keeps an adapter that is already attached. onDestroyView clears it, so a recreated view
        // gets a new one.
        if (binding.viewPager.adapter == null) {
            binding.viewPager.adapter = fanGroupPagerAdapter
        }
        val strategy = TabLayoutMediator.TabConfigurationStrategy { tab, position -> tab.text = getString(tabIds[position]) }
        // Passing true makes the tabs rebuild when the adapter's data changes. attach must run
        // after the adapter is set.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true, strategy).attach()

        // Index 0 is the fan list tab, the first entry of tabIds.
        val initialIndex = INITIAL_INDEX

        // false means no smooth scroll animation
        binding.viewPager.setCurrentItem(initialIndex, false)

    }

}
