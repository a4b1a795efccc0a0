/*
 * Builds a tabbed inverter dashboard in which a bottom navigation bar drives a ViewPager2 of page
 * fragments. onCreate reads the activity-scoped view model once to decide whether the device is
 * solar. That flag then picks the menu, the page count and the fragment at each position, so the
 * menu-to-index mapping and the adapter must stay in step. onCreateView binds the layout by hand
 * and throws if either required child view is missing. Swiping is disabled, so pages change only
 * through menu selection, and page changes are reported to DashboardPageChangeListener.
 */
package com.lorriro.smart.view.inverter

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
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.smartv2.R
import app.dashboard2.InverterDashboardViewModel
import app.databinding.CardItemBinding
import app.inverter2.DashboardPageChangeListener
import app.inverter2.HiltInverterFragmentBase
import app.inverter2.InverterSmartFragment
import app.inverter2.InverterSolarFragment
import app.inverter2.InverterStatusFragment
import app.inverter2.InverterUsageFragment
import androidx.viewbinding.ViewBindings

open class InverterDashboardFragment : HiltInverterFragmentBase() {

    companion object {
        val DEFAULT_TAB: Int = 0
    }

    lateinit var binding: CardItemBinding

    /**
     * activityViewModels gives the instance scoped to the host activity, shared with the activity
     * and any sibling fragment using the same delegate.
     */
    open val viewModel: InverterDashboardViewModel by activityViewModels()
    @get:JvmName("dashboardViewModelRef")
    lateinit var dashboardViewModel: InverterDashboardViewModel
    /**
     * Must be set before onCreateView, because the menu, the index mapping and the adapter all
     * read it.
     */
    var isSolarInverter = false

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dashboardViewModel = viewModel
        // A null deviceInfo or a null isSolar both count as non-solar.
        isSolarInverter = dashboardViewModel.deviceInfo?.isSolar == true
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_inverter_dashboard, container, false)
        val layout = view as ConstraintLayout
        // missingId is advanced before each lookup, so the exception below names the view that was
        // absent.
        var missingId = R.id.nav_view
        val navView = ViewBindings.findChildViewById<View>(view, R.id.nav_view) as BottomNavigationView?
        if (navView != null) {
            missingId = R.id.view_pager
            val viewPager = ViewBindings.findChildViewById<View>(view, R.id.view_pager) as ViewPager2?
            if (viewPager != null) {
                // The casts below assume bodyView holds the navigation bar and footerView holds
                // the pager.
                binding = CardItemBinding(layout, layout, navView, viewPager, 1)

                viewPager.adapter = createPagerAdapter()
                (binding.footerView as ViewPager2).isUserInputEnabled = false

                (binding.bodyView as BottomNavigationView).menu.clear()

                // The menu is cleared first, so inflating here never leaves duplicate items.
                if (isSolarInverter) {
                    (binding.bodyView as BottomNavigationView).inflateMenu(R.menu.inverter_solar_bottom_nav_menu)
                } else {
                    (binding.bodyView as BottomNavigationView).inflateMenu(R.menu.inverter_bottom_nav_menu)
                }

                (binding.bodyView as BottomNavigationView).setOnItemSelectedListener {
                    // The solar layout inserts a Solar page at index 1, which shifts the later
                    // pages. For example, Usage maps to 2 when non-solar and to 3 when solar, and
                    // any unknown item falls back to the Status page at 0.
                    val index = when (it.itemId) {
                        R.id.nav_menu_status -> 0
                        R.id.nav_menu_solar -> 1
                        R.id.nav_menu_smart -> if (isSolarInverter) 2 else 1
                        R.id.nav_menu_usage -> if (isSolarInverter) 3 else 2
                        else -> 0
                    }
                    (binding.footerView as ViewPager2).setCurrentItem(index, false)
                    // Returning true marks the tapped item as selected.
                    true
                }

                (binding.footerView as ViewPager2).registerOnPageChangeCallback(DashboardPageChangeListener(this))

                return binding.root
            }
        }
        // Reached only when one of the two lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * FragmentStateAdapter built from an activity uses that activity's FragmentManager and
     * lifecycle, not this fragment's.
     */
    open fun createPagerAdapter(): FragmentStateAdapter =
        DashboardPagerAdapter(requireActivity() as AppCompatActivity)

    open inner class DashboardPagerAdapter(
        activity: AppCompatActivity
    ) : FragmentStateAdapter(activity) {
        // Must match the positions createFragment accepts: 0..3 when solar, 0..2 otherwise.
        final override fun getItemCount(): Int {
            return if (isSolarInverter) {
                4
            } else {
                3
            }
        }

        // The position order mirrors the menu mapping above: Status, then Solar if solar, then
        // Smart, then Usage.
        override fun createFragment(position: Int): Fragment {
            val fragment: Fragment
            when (position) {
                0 -> {
                    fragment = InverterStatusFragment()
                }
                1 -> {
                    fragment = if (isSolarInverter) {
                        InverterSolarFragment()
                    } else {
                        InverterSmartFragment()
                    }
                }
                2 -> {
                    fragment = if (isSolarInverter) {
                        InverterSmartFragment()
                    } else {
                        InverterUsageFragment()
                    }
                }
                3 -> {
                    fragment = InverterUsageFragment()
                }
                else -> {
                    // Only a position at or beyond getItemCount reaches here.
                    throw IllegalArgumentException("Invalid position")
                }
            }
            return fragment
        }
    }
}
