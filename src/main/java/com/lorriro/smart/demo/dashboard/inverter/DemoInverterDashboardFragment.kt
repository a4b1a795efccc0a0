/*
 * Swaps the inherited dashboard's pager pages for demo page classes. The view model comes from the
 * host activity, so it is the activity's demo view model instance. createPagerAdapter builds the
 * adapter, whose createFragment picks a page class per position from isSolarInverter.
 */
package com.lorriro.smart.demo.dashboard.inverter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dashboard.coachmark.DemoInverterStatusFragment
import app.dashboard.coachmark.DemoInverterSolarFragment
import app.dashboard.coachmark.InjectableInverterDashboardFragment
import app.dashboard.coachmark.DemoInverterUsageFragment
import app.dashboard.coachmark.DemoInverterSmartFragment
import app.dashboard2.InverterDashboardViewModel
import com.lorriro.smart.view.inverter.InverterDashboardFragment
import demo.viewmodel.dashboard.DemoInverterDashboardViewModel

class DemoInverterDashboardFragment : InjectableInverterDashboardFragment() {
    override val viewModel: DemoInverterDashboardViewModel by activityViewModels()

    /**
     * Returns the same instance typed as the base InverterDashboardViewModel.
     */
    fun getDashboardViewModel(): InverterDashboardViewModel = viewModel

    /**
     * requireActivity throws when the fragment is not attached, and the cast throws when the host
     * is not an AppCompatActivity.
     */
    override fun createPagerAdapter(): FragmentStateAdapter = DashboardPagerAdapter(requireActivity() as AppCompatActivity)

    inner class DashboardPagerAdapter(activity: AppCompatActivity) : InverterDashboardFragment.DashboardPagerAdapter(activity) {
        // Solar order is coach mark, guides, pager, trends. Otherwise it is coach mark, pager,
        // trends, with 3 also trends. Positions outside 0..3 throw.
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> DemoInverterStatusFragment()
            // For example, position 1 gives DemoInverterSolarFragment for a solar inverter and
            // DemoInverterSmartFragment otherwise.
            1 -> if (isSolarInverter) DemoInverterSolarFragment() else DemoInverterSmartFragment()
            // A non-solar inverter therefore gets DemoInverterUsageFragment at both 2 and 3.
            2 -> if (isSolarInverter) DemoInverterSmartFragment() else DemoInverterUsageFragment()
            3 -> DemoInverterUsageFragment()
            else -> throw IllegalArgumentException("Invalid position")
        }
    }
}
