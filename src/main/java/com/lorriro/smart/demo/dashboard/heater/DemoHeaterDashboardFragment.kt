/*
 * Demo variant of the heater dashboard that supplies the activity-scoped demo view model and a
 * pager adapter whose pages are four fixed fragment classes.
 */
package com.lorriro.smart.demo.dashboard.heater

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.heater.fragment.HiltHeaterDashboardFragment
import demo.viewmodel.dashboard.DemoHeaterDashboardViewModel
import heater.ui.HeaterDashboardViewModel
import com.lorriro.smart.view.heater.iris.HeaterDashboardFragment
import app.heater.fragment.CoachMarkPagerFragment
import app.heater.fragment.OnboardingFragment
import app.heater.fragment.PagerFragment
import app.heater.fragment.SchedulerDeleteFragment

class DemoHeaterDashboardFragment : HiltHeaterDashboardFragment() {

    private val viewModel : DemoHeaterDashboardViewModel by activityViewModels()

    override fun createPagerAdapter(): FragmentStateAdapter {
        return DemoHeaterPagerAdapter(this)
    }

    override fun resolveViewModel(): HeaterDashboardViewModel = viewModel

    /**
     * Inner, so it can reach the enclosing fragment, though it only passes that fragment on to the
     * inherited adapter.
     */
    inner class DemoHeaterPagerAdapter(fragment: Fragment) :
        HeaterDashboardFragment.HeaterPagerAdapter(fragment) {
        /**
         * Returns a new fragment on each call for positions 0 to 3. Any item count above four from
         * the inherited adapter would throw at position 4.
         */
        override fun createFragment(position: Int): Fragment =
            when (position) {
                0 -> OnboardingFragment()
                1 -> CoachMarkPagerFragment()
                2 -> SchedulerDeleteFragment()
                3 -> PagerFragment()
                else -> throw IllegalArgumentException("Invalid position")
            }

    }
}
