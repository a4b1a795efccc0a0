/*
 * Builds a three-page dashboard: onCreateView inflates the layout and binds the bottom navigation
 * view and the ViewPager2, throwing if either is absent, and onViewCreated then attaches a pager
 * adapter whose pages match the bottom-nav items. Swiping is turned off, so pages change only
 * through the bottom-nav listener, while a TabPageChangeListener is also registered on the pager.
 * The binding field must be set by onCreateView before onViewCreated reads it.
 */
package com.lorriro.smart.view.heater.verano

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.smartv2.R
import app.databinding.OverviewPagerBinding
import app.dashboard2.VeranoDashboardViewModel
import app.verano.ui.EnergyConsumptionFragment
import app.verano.ui.HiltDashboardFragmentBase
import app.verano.ui.TabPageChangeListener
import app.verano.ui.VeranoSchedulerTabFragment
import app.verano.ui.VeranoStatusFragment

class VeranoDashboardFragment : HiltDashboardFragmentBase() {

    /**
     * Scoped to the activity, so this fragment and the hosting activity share one view model
     * instance.
     */
    val viewModel: VeranoDashboardViewModel by activityViewModels()

    lateinit var binding: OverviewPagerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_verano_dashboard, container, false)
        val layout = rootView as ConstraintLayout
        // missingId is moved forward before each lookup, so the exception below names the first
        // required view that was not found.
        var missingId = R.id.nav_view
        val navView = ViewBindings.findChildViewById<BottomNavigationView>(rootView, R.id.nav_view)
        if (navView != null) {
            missingId = R.id.view_pager
            val pager = ViewBindings.findChildViewById<ViewPager2>(rootView, R.id.view_pager)
            if (pager != null) {
                // This is the only place binding is assigned; if the throw is reached, it stays
                // uninitialized.
                binding = OverviewPagerBinding(layout, navView, pager, 0)
                return binding.root
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = VeranoPagerAdapter(requireActivity() as AppCompatActivity)
        binding.pager.adapter = adapter
        binding.pager.isUserInputEnabled = false

        binding.bottomNav.setOnItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                // Item ids map to the same positions createFragment uses: overview 0, scheduler 1,
                // consumption 2. Passing false jumps without a smooth scroll. An unknown id leaves
                // the page unchanged, and the listener still returns true, which marks the item as
                // selected.
                R.id.navigation_consumption -> binding.pager.setCurrentItem(2, false)
                R.id.navigation_scheduler -> binding.pager.setCurrentItem(1, false)
                R.id.navigation_overview -> binding.pager.setCurrentItem(0, false)
            }
            true
        }

        binding.pager.registerOnPageChangeCallback(TabPageChangeListener(this))
    }

    inner class VeranoPagerAdapter(activity: AppCompatActivity) :
        FragmentStateAdapter(activity) {

        /**
         * Must stay in step with the positions handled in createFragment, because any other
         * position throws there.
         */
        override fun getItemCount(): Int = 3

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> VeranoStatusFragment()
                1 -> VeranoSchedulerTabFragment()
                2 -> EnergyConsumptionFragment()
                else -> throw IllegalArgumentException("Invalid position")
            }
        }
    }
}
