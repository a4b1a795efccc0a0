/*
 * Shows a four-page pump dashboard: it inflates a layout with a bottom navigation bar and a
 * ViewPager2, then gives the pager an adapter that builds the status, smart, scheduler and usage
 * tab fragments. Selections in the navigation bar go to DispatchListener, and page changes go to
 * PumpDashboardPageChangeCallback. The view model comes from the host activity's scope, so
 * fragments in the same activity share one instance. onCreateView must set binding before
 * onViewCreated reads it.
 */
package com.lorriro.smart.view.pump

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import app.databinding.TabsPagerBinding

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.smartv2.R

import app.dashboard2.PumpDashboardViewModel

import app.dispatch2.DispatchListener

import pump.PumpDashboardFragmentBase
import pump.PumpDashboardPageChangeCallback
import pump.PumpSchedulerTabFragment
import pump.PumpSmartTabFragment
import pump.PumpStatusFragment
import pump.PumpUsageTabFragment

import androidx.viewbinding.ViewBindings

open class PumpDashboardFragment : PumpDashboardFragmentBase() {
    lateinit var binding: TabsPagerBinding
    lateinit var viewModel: PumpDashboardViewModel
    open val sharedViewModel: PumpDashboardViewModel by activityViewModels()
    companion object{
        const val DEFAULT_PAGE_INDEX = 0
    }
    open inner class PagerAdapter (
        activity: AppCompatActivity
    ) : FragmentStateAdapter(activity) {

        final override fun getItemCount(): Int = 4

        /**
         * Positions 0 to 3 match getItemCount; any other position throws, so the count and this
         * when must change together.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> PumpStatusFragment()
                1 -> PumpSmartTabFragment()
                2 -> PumpSchedulerTabFragment()
                3->PumpUsageTabFragment()
                else -> throw IllegalArgumentException("Invalid position")
            }
        }
    }
    final override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?,
        bundle: Bundle?
    ): View {
        // The cast on the next line throws ClassCastException if the layout root is not a
        // ConstraintLayout.
        val view = inflater.inflate(R.layout.fragment_pump_dashboard, group, false)
        val layout = view as ConstraintLayout
        // Id of the child being looked up, reported when it is missing
        var id = R.id.nav_view
        // nav_view is looked up before view_pager, and id follows whichever lookup is running, so
        // a missing pager reports view_pager in the exception.
        val navView: BottomNavigationView? = ViewBindings.findChildViewById(view, R.id.nav_view)
        if (navView != null) {
            id = R.id.view_pager
            val pager: ViewPager2? = ViewBindings.findChildViewById(view, R.id.view_pager)
            if (pager != null) {
                binding = TabsPagerBinding(layout, navView, pager, 1)
                return layout
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // onCreate runs before onCreateView, so viewModel is set before any view exists.
        viewModel = sharedViewModel
    }
    final override fun onViewCreated(view: View, bundle: Bundle?) {
        binding.pager.setAdapter(createPagerAdapter())
        // Swiping is turned off, so only code can change the page.
        binding.pager.setUserInputEnabled(false)
        binding.bottomNav.setOnItemSelectedListener(
            DispatchListener(
                this,
                20
            )
        )
        val pumpDashboardPageChangeCallback = PumpDashboardPageChangeCallback(this)
        binding.pager.registerOnPageChangeCallback(pumpDashboardPageChangeCallback)
    }
    /**
     * requireActivity throws if the fragment is detached, and the cast fails if the host is not an
     * AppCompatActivity.
     */
    open fun createPagerAdapter(): FragmentStateAdapter {
        return PagerAdapter(requireActivity() as AppCompatActivity)
    }
}
