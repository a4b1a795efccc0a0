/*
 * Hosts a four-page ViewPager2 that is switched from a bottom navigation bar, with the layout
 * inflated by hand and its two required child views checked before use. onCreate stores the shared
 * view model first, and the pager adapter later reads its device info to pick the page at position
 * 2. Swiping is turned off, so the bar's item selection moves the pager, and each page change is
 * passed to DashboardPageChangeListener. Subclasses can replace the adapter and the view model
 * through the two open factory methods.
 */
package com.lorriro.smart.view.fan.bldc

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
import app.base.BaseFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.smartv2.R
import app.dashboard2.BldcFanDashboardViewModel
import app.databinding.HomePagerBinding
import app.fan.bldc.BldcAnalyticsFragment
import app.fan.bldc.BldcDashboardFragment2
import app.fan.bldc.BldcGladoFanSchedulerTabFragment
import app.fan.bldc.BldcSchedulerFragment
import app.fan.bldc.BldcSmartSettingsFragment
import app.fan.bldc.DashboardPageChangeListener

open class BldcDashboardFragment : BaseFragment() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    lateinit var binding: HomePagerBinding
    lateinit var dashboardViewModel: BldcFanDashboardViewModel

    /**
     * Scoped to the host activity, so every fragment using activityViewModels with this type
     * shares one instance.
     */
    private val viewModel: BldcFanDashboardViewModel by activityViewModels()

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here, before the view and its adapter exist, because the adapter's position-2 branch
        // reads it.
        dashboardViewModel = obtainDashboardViewModel()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_bldc_dashboard, container, false)
        val layout = view as ConstraintLayout
        // Tracks which required child view is being looked up, for the error message
        var missingId = R.id.nav_view
        val bottomNav = ViewBindings.findChildViewById<BottomNavigationView>(view, R.id.nav_view)
        if (bottomNav != null) {
            missingId = R.id.view_pager
            val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.view_pager)
            if (pager != null) {
                binding = HomePagerBinding(layout, bottomNav, pager, 0)
                pager.adapter = createAdapter()
                binding.pager.isUserInputEnabled = false

                // Clearing first leaves only the items from bldc_bottom_nav_menu in the bar.
                binding.bottomNav.menu.clear()
                binding.bottomNav.inflateMenu(R.menu.bldc_bottom_nav_menu)

                // The item's order is used as the page index, so each menu item's order must equal
                // its page position, 0 to 3.
                binding.bottomNav.setOnItemSelectedListener {
                    binding.pager.setCurrentItem(it.order, true)
                    true
                }
                binding.pager.registerOnPageChangeCallback(DashboardPageChangeListener(this))
                return binding.root
            }
        }
        // missingId names whichever lookup failed: nav_view if the bar is absent, otherwise
        // view_pager.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.pager.isUserInputEnabled = false
    }

    open inner class DashboardPagerAdapter(activity: AppCompatActivity) :
        FragmentStateAdapter(activity) {

        /**
         * Must match the positions handled in createFragment; any other position throws.
         */
        final override fun getItemCount(): Int = 4

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> BldcDashboardFragment2()
                1 -> BldcSmartSettingsFragment()
                2 -> {
                    // The page shown here depends on the device's product name
                    if (dashboardViewModel.deviceInfo!!.productName?.contains("GLADO") == true) {
                        BldcGladoFanSchedulerTabFragment()
                    } else {
                        BldcSchedulerFragment()
                    }
                }

                3 -> BldcAnalyticsFragment()
                else -> throw IllegalArgumentException("Invalid position")
            }
        }
    }

    open fun createAdapter(): FragmentStateAdapter =
        DashboardPagerAdapter(requireActivity() as AppCompatActivity)

    open fun obtainDashboardViewModel(): BldcFanDashboardViewModel {
        return viewModel
    }
}
