/*
 * Puts the demo tab fragments into the Hilt pump dashboard screen. The pager adapter builds the
 * four demo tabs by position. The shared view model is the activity-scoped demo pump dashboard
 * view model, the same instance the demo activity creates.
 */
package com.lorriro.smart.demo.dashboard.pump

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dashboard2.PumpDashboardViewModel
import app.hilt.fragment.DemoPumpStatusFragment
import app.hilt.fragment.DemoPumpSchedulerTabFragment
import app.hilt.fragment.HiltPumpDashboardFragment
import app.hilt.fragment.DemoPumpUsageTabFragment
import app.hilt.fragment.DemoPumpSmartTabFragment
import com.lorriro.smart.view.pump.PumpDashboardFragment
import demo.viewmodel.dashboard.DemoPumpDashboardViewModel

class DemoPumpDashboardFragment : HiltPumpDashboardFragment() {
    override val sharedViewModel: PumpDashboardViewModel
        by activityViewModels<DemoPumpDashboardViewModel>()

    override fun createPagerAdapter(): FragmentStateAdapter {
        // requireActivity throws if the fragment is detached, and the cast fails unless the host
        // is an AppCompatActivity.
        return TabPagerAdapter(requireActivity() as AppCompatActivity)
    }

    inner class TabPagerAdapter(activity: AppCompatActivity) : PumpDashboardFragment.PagerAdapter(activity) {
        /**
         * Positions 0 to 3 map to the status, smart, scheduler and usage tabs in order. Any other
         * position throws IllegalArgumentException.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> DemoPumpStatusFragment()
            1 -> DemoPumpSmartTabFragment()
            2 -> DemoPumpSchedulerTabFragment()
            3 -> DemoPumpUsageTabFragment()
            else -> throw IllegalArgumentException("Invalid position")
        }
    }
}
