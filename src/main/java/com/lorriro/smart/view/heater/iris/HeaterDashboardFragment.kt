package com.lorriro.smart.view.heater.iris

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.databinding.TabsPagerBinding
import app.dispatch2.MultiCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.smartv2.R
import heater.ui.BaseHiltFragment
import heater.ui.DashboardPageCallback
import heater.ui.HeaterDashboardViewModel
import heater.ui.HeaterSchedulerTabFragment
import heater.ui.HeaterSmartTabFragment
import heater.ui.HeaterStatusTabFragment
import heater.ui.HeaterUsageTabFragment
import androidx.viewbinding.ViewBindings

/**
 * Bottom-nav dashboard whose pager pages are the status, smart, scheduler and usage tabs.
 */
open class HeaterDashboardFragment : BaseHiltFragment() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    lateinit var binding: TabsPagerBinding
    private val viewModel: HeaterDashboardViewModel by activityViewModels()

    open fun resolveViewModel(): HeaterDashboardViewModel = viewModel
    lateinit var dashboardViewModel: HeaterDashboardViewModel

    /**
     * Resolves the shared [HeaterDashboardViewModel] bound to the host activity.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cached in onCreate, where the activity is attached and the activity-scoped model can be
        // resolved; isPebbleDgConnect reads it.
        dashboardViewModel = resolveViewModel()
    }

    /**
     * Inflates the view, binds it to [binding], and wires [binding.bottomNav]'s
     * menu, adapter, and nav/page callbacks for the heater dashboard tabs.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        containerView: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_heater_dashboard, containerView, false)
        val root = view as ConstraintLayout
        // Tracks the view looked up last, for the error message when it is missing
        var missingId = R.id.nav_view
        val bottomNav = ViewBindings.findChildViewById<BottomNavigationView>(view, R.id.nav_view)
        if (bottomNav != null) {
            missingId = R.id.view_pager
            val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.view_pager)
            if (pager != null) {
                binding = TabsPagerBinding(root, bottomNav, pager, 0)
                // The adapter is set on the local pager before the binding's pager is used, and
                // both refer to the same view.
                pager.adapter = createPagerAdapter()
                binding.pager.isUserInputEnabled = true
                // inflateMenu adds to the current items, so the menu is cleared first to avoid
                // duplicate entries.
                binding.bottomNav.menu.clear()
                // A null result, meaning no device info, is treated like false and gets the heater
                // menu.
                if (isPebbleDgConnect() == true) {
                    binding.bottomNav.inflateMenu(R.menu.retro_switch_bottom_nav_menu)
                } else {
                    binding.bottomNav.inflateMenu(R.menu.heater_bottom_nav_menu)
                }
                val items = mutableListOf<Int>()
                if (isPebbleDgConnect() == true) {
                    items.addAll(listOf(0, 1))
                } else {
                    items.addAll(listOf(0, 1, 2, 3))
                }
                binding.bottomNav.setOnItemSelectedListener(MultiCallback(this, 10))
                binding.pager.registerOnPageChangeCallback(DashboardPageCallback(this))
                return binding.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Disables swiping between [binding]'s pager pages.
     */
    final override fun onViewCreated(
        view: View,
        bundle: Bundle?
    ) {
        // This overrides the true set in onCreateView, so the final state is no swiping; pages
        // change only through the bottom navigation or in code.
        binding.pager.isUserInputEnabled = false
    }

    /**
     * Builds the [HeaterPagerAdapter] used by [binding]'s pager.
     */
    open fun createPagerAdapter(): FragmentStateAdapter {
        return HeaterPagerAdapter(this)
    }

    /**
     * Adapter for the heater dashboard's four pager tabs, held by this fragment (a dashboard made
     * again makes its tabs again, and the old ones go with the old dashboard).
     */
    open inner class HeaterPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        final override fun getItemCount(): Int {
            return 4
        }

        /**
         * Creates the tab fragment for [position].
         */
        override fun createFragment(position: Int): Fragment {
            // getItemCount returns 4, so positions stay within 0..3; any other value throws.
            when (position) {
                0 -> return HeaterStatusTabFragment()
                1 -> return HeaterSmartTabFragment()
                2 -> return HeaterSchedulerTabFragment()
                3 -> return HeaterUsageTabFragment()
                else -> return throw IllegalArgumentException("Invalid position")
            }
        }
    }

    /**
     * Whether the device's product name contains "PEBBLE DG CONNECT"; null when
     * there is no device info.
     */
    fun isPebbleDgConnect(): Boolean? {
        return dashboardViewModel.deviceInfo?.let {
            // The match is case-sensitive, so "Pebble DG Connect" does not count.
            it.productName?.contains("PEBBLE DG CONNECT", ignoreCase = false) == true
        }
    }
}
