/*
 * Supplies the demo pages of the BLDC fan dashboard. The fragment shares the activity-scoped demo
 * view model with its base class and provides a pager adapter. The adapter maps four positions to
 * the tutorial, base, demo scheduler and demo analytics fragments.
 */
package com.lorriro.smart.demo.dashboard.bldcfan

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lorriro.smart.view.fan.bldc.BldcDashboardFragment
import app.fragments.BldcFanBaseFragment
import app.fragments.DemoBldcFanAnalyticsFragment
import app.fragments.DemoBldcFanSchedulerFragment
import app.fragments.HiltBldcDashboardFragment
import app.fragments.TutorialFragment
import demo.viewmodel.dashboard.DemoBldcFanDashboardViewModel
import app.dashboard2.BldcFanDashboardViewModel

class DemoBldcFanDashboardFragment : HiltBldcDashboardFragment() {

    /**
     * activityViewModels() takes the instance from the host activity's store, so its state is
     * shared with the dashboard activity.
     */
    private val viewModel: DemoBldcFanDashboardViewModel by activityViewModels()

    override fun obtainDashboardViewModel(): BldcFanDashboardViewModel = viewModel

    /**
     * The cast throws ClassCastException if the host is not an AppCompatActivity.
     */
    override fun createAdapter(): FragmentStateAdapter = DashboardPagerAdapter(requireActivity() as AppCompatActivity)

    inner class DashboardPagerAdapter(activity: AppCompatActivity) :
        BldcDashboardFragment.DashboardPagerAdapter(activity) {
        override fun createFragment(position: Int): Fragment {
            // Valid positions are 0 to 3; the page count the adapter reports must stay at four or
            // fewer, or paging further throws.
            return when (position) {
                0 -> TutorialFragment()
                1 -> BldcFanBaseFragment()
                2 -> DemoBldcFanSchedulerFragment()
                3 -> DemoBldcFanAnalyticsFragment()
                else -> throw IllegalArgumentException("Invalid position")
            }
        }
    }
}
