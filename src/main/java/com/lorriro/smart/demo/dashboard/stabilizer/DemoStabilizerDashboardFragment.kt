/*
 * Demo stabilizer dashboard fragment that shares the host activity's DeviceControlViewModel. It
 * builds a pager adapter whose four positions map to the demo onboarding, tabs, scheduler and
 * pager fragments.
 */
package com.lorriro.smart.demo.dashboard.stabilizer

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dashboard2.StabilizerDashboardViewModel
import app.dashboard3.DemoStabilizerOnboardingFragment
import app.dashboard3.DemoStabilizerPagerFragment
import app.dashboard3.DemoStabilizerSchedulerFragment
import app.dashboard3.DemoStabilizerTabsFragment
import app.dashboard3.HiltStabilizerFragment
import com.lorriro.smart.view.stabilizer.StabilizerDashboardFragment
import demo.viewmodel.dashboard.DeviceControlViewModel

class DemoStabilizerDashboardFragment() : HiltStabilizerFragment() {

    /**
     * Resolved from the host activity, so state set by DemoStabilizerDashboardActivity is seen
     * here.
     */
    private val viewModel: DeviceControlViewModel by activityViewModels()

    override fun getViewModel(): StabilizerDashboardViewModel = viewModel

    /**
     * ViewPager adapter to hold dashboard fragments
     */
    inner class DashboardPagerAdapter(activity : AppCompatActivity) : StabilizerDashboardFragment.DashboardPagerAdapter(activity) {

        /**
         * Only indexes 0 to 3 are valid; any other index throws IllegalArgumentException, so the
         * pager must not report more than four pages.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> DemoStabilizerOnboardingFragment()
                1 -> DemoStabilizerTabsFragment()
                2 -> DemoStabilizerSchedulerFragment()
                3 -> DemoStabilizerPagerFragment()
                else -> throw IllegalArgumentException("Invalid position")
            }
        }
    }

    override fun createAdapter(): FragmentStateAdapter {
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        return DashboardPagerAdapter(requireActivity() as AppCompatActivity)
    }
}
