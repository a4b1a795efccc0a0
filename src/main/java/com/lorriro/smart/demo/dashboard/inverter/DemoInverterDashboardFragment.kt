package com.lorriro.smart.demo.dashboard.inverter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dashboard.coachmark.CoachMarkFragment
import app.dashboard.coachmark.GuideListFragment
import app.dashboard.coachmark.InjectableInverterDashboardFragment
import app.dashboard.coachmark.TrendsFragment
import app.dashboard.coachmark.ViewModelPagerFragment
import app.dashboard2.InverterDashboardViewModel
import com.lorriro.smart.view.inverter.InverterDashboardFragment
import demo.viewmodel.dashboard.DemoInverterDashboardViewModel

class DemoInverterDashboardFragment : InjectableInverterDashboardFragment() {
    /**
     * activityViewModels() returns the same instance the host activity gets from viewModels(), so
     * both share one state.
     */
    override val viewModel: DemoInverterDashboardViewModel by activityViewModels()

    fun getDashboardViewModel(): InverterDashboardViewModel = viewModel

    /**
     * The host must be an AppCompatActivity, or this cast throws ClassCastException.
     */
    override fun createPagerAdapter(): FragmentStateAdapter = DashboardPagerAdapter(requireActivity() as AppCompatActivity)

    inner class DashboardPagerAdapter(activity: AppCompatActivity) : InverterDashboardFragment.DashboardPagerAdapter(activity) {
        // Solar order is coach mark, guides, pager, trends. Otherwise it is coach mark, pager,
        // trends, with 3 also trends. Positions outside 0..3 throw.
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> CoachMarkFragment()
            1 -> if (isSolarInverter) GuideListFragment() else ViewModelPagerFragment()
            2 -> if (isSolarInverter) ViewModelPagerFragment() else TrendsFragment()
            3 -> TrendsFragment()
            else -> throw IllegalArgumentException("Invalid position")
        }
    }
}
