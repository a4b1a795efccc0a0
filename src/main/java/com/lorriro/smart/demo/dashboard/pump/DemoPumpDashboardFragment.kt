package com.lorriro.smart.demo.dashboard.pump

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dashboard2.PumpDashboardViewModel
import app.hilt.fragment.InjectablePumpStatusFragment
import app.hilt.fragment.InjectableFragment
import app.hilt.fragment.HiltPumpDashboardFragment
import app.hilt.fragment.PumpDailyScheduleFragment
import app.hilt.fragment.InjectableHost
import com.lorriro.smart.view.pump.PumpDashboardFragment
import demo.viewmodel.dashboard.DemoPumpDashboardViewModel

class DemoPumpDashboardFragment : HiltPumpDashboardFragment() {
    override val sharedViewModel: PumpDashboardViewModel
        by activityViewModels<DemoPumpDashboardViewModel>()

    override fun createPagerAdapter(): FragmentStateAdapter {
        // The cast needs the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException.
        return TabPagerAdapter(requireActivity() as AppCompatActivity)
    }

    inner class TabPagerAdapter(activity: AppCompatActivity) : PumpDashboardFragment.PagerAdapter(activity) {
        /**
         * Positions 0 to 3 map to the status, smart, scheduler and usage tabs in order. Any other
         * position throws IllegalArgumentException.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> InjectablePumpStatusFragment()
            1 -> InjectableHost()
            2 -> InjectableFragment()
            3 -> PumpDailyScheduleFragment()
            else -> throw IllegalArgumentException("Invalid position")
        }
    }
}
