/*
 * Shares the activity's demo view model and supplies a two-page pager adapter: position 0 builds
 * the onboarding fragment, position 1 the host fragment, and any other position throws
 * IllegalArgumentException.
 */
package com.lorriro.smart.demo.dashboard.talvizo

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dashboard2.TalviZoDashboardViewModel
import app.talvizo.ui.InjectableDashboardFragment
import app.talvizo.ui.TalviZoHostFragment
import app.talvizo.ui.TalviZoOnboardingFragment
import com.lorriro.smart.view.talvizo.TalviZoDashboardFragment
import demo.viewmodel.dashboard.DemoTalviZoDashboardViewModel

class DemoTalviZoDashboardFragment : InjectableDashboardFragment() {
    override val viewModel: DemoTalviZoDashboardViewModel by activityViewModels()

    fun demoViewModel(): TalviZoDashboardViewModel {
        return viewModel
    }

    override fun createPagerAdapter(): FragmentStateAdapter {
        // requireActivity throws if the fragment is not attached, and the cast throws
        // ClassCastException if the host is not an AppCompatActivity.
        return FragmentPagerAdapter(requireActivity() as AppCompatActivity)
    }

    inner class FragmentPagerAdapter(activity: AppCompatActivity) :
        TalviZoDashboardFragment.DashboardPagerAdapter(activity) {

        /**
         * Each call builds a new fragment; the adapter, not this method, keeps track of pages
         * already created.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {

                0 -> {
                    TalviZoOnboardingFragment()
                }

                1 -> {
                    TalviZoHostFragment()
                }

                else -> {
                    throw IllegalArgumentException("Invalid position")
                }
            }
        }
    }
}
