/*
 * Gives the plug dashboard fragment the activity-scoped DemoPlugDashboardViewModel as its shared
 * view model. It also supplies a pager adapter that fixes which page sits at each pager position.
 */
package com.lorriro.smart.demo.dashboard.plug

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dashboard.plug.DeleteScheduleFragment
import app.dashboard.plug.InjectablePlugFragment
import app.dashboard.plug.OnboardingFragment
import app.dashboard.plug.PlugHostFragment
import app.dashboard.plug.PlugScheduleFragment
import app.dashboard2.PlugDashboardViewModel
import com.lorriro.smart.view.plug.PlugDashboardFragment.DashboardPagerAdapter
import demo.viewmodel.dashboard.DemoPlugDashboardViewModel

class DemoPlugDashboardFragment: InjectablePlugFragment() {
    private val viewModel: DemoPlugDashboardViewModel by activityViewModels()

    override fun createPagerAdapter(): FragmentStateAdapter {
        // requireActivity() throws if the fragment is not attached, and the cast fails if the host
        // is not an AppCompatActivity.
        return PlugPagerAdapter(activity = requireActivity() as AppCompatActivity)
    }

    override fun sharedViewModel(): PlugDashboardViewModel {
        return viewModel
    }

    inner class PlugPagerAdapter(activity: AppCompatActivity) : DashboardPagerAdapter(activity) {
        override fun createFragment(position: Int): Fragment {
                // Positions 0 to 3 give the onboarding, schedule, delete-schedule and host pages,
                // each built fresh on every call. Any other position throws
                // IllegalArgumentException, so the adapter must not report more than four items.
                val fragment = when (position) {
                0 -> OnboardingFragment()
                1 -> PlugScheduleFragment()
                2 -> DeleteScheduleFragment()
                3 -> PlugHostFragment()
                else -> throw IllegalArgumentException("Invalid position")
            }
            return fragment
        }
    }
}
