/*
 * Hosts the stabilizer dashboard as four tab fragments in a ViewPager2 driven by a bottom
 * navigation bar. The view model comes from the hosting activity's store, so this fragment shares
 * one instance with the activity and anything else scoped to it. onCreateView inflates and binds
 * the layout. onViewCreated then attaches the adapter, the menu listener and the page callback, so
 * binding must be set before it runs. Pages change only through menu selections, because swiping
 * is turned off.
 */
package com.lorriro.smart.view.stabilizer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.dashboard2.StabilizerDashboardViewModel
import app.databinding.ContentPagerBinding
import app.stabilizer.DashboardPageChangeListener
import app.stabilizer.HiltDashboardFragmentBase
import app.stabilizer.StabilizerSchedulerFragment
import app.stabilizer.StabilizerSettingsTabFragment
import app.stabilizer.StabilizerStatusTabFragment
import app.stabilizer.StabilizerUsageTabFragment2
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.smartv2.R

open class StabilizerDashboardFragment : HiltDashboardFragmentBase() {
    /**
     * Resolves the view model lazily against the activity's store, extras and factory. It is first
     * read in onCreate through getViewModel, once the fragment is attached and requireActivity can
     * succeed.
     */
    private val viewModelLazy = createViewModelLazy(
        viewModelClass = StabilizerDashboardViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        extrasProducer = { requireActivity().defaultViewModelCreationExtras },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    lateinit var binding: ContentPagerBinding

    private lateinit var viewModel: StabilizerDashboardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = getViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_stabilizer_dashboard, container, false)
        val root = view as ConstraintLayout
        // Bind the layout's views, reporting the first one that is missing
        var missingId = R.id.nav_view
        val bottomNav = ViewBindings.findChildViewById<View>(view, R.id.nav_view) as BottomNavigationView?
        if (bottomNav != null) {
            // Updated before each lookup so the exception below names the view that actually
            // failed.
            missingId = R.id.view_pager
            val pager = ViewBindings.findChildViewById<View>(view, R.id.view_pager) as ViewPager2?
            if (pager != null) {
                binding = ContentPagerBinding(root, bottomNav, pager, 1)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.pager.adapter = createAdapter()
        // Swiping is disabled so the current page changes only through the bottom navigation
        // listener.
        binding.pager.isUserInputEnabled = false

        binding.bottomNav.setOnItemSelectedListener { item ->
            // Show the page at the selected item's position in the menu
            val menu = binding.bottomNav.menu
            // The menu position is used as the page index, so menu order must match
            // createFragment; e.g. selecting the third item gives index 2, the scheduler page.
            // Returning true keeps the item shown as selected.
            for (index in 0 until menu.size()) {
                if (menu.getItem(index) == item) binding.pager.currentItem = index
            }
            true
        }

        binding.pager.registerOnPageChangeCallback(DashboardPageChangeListener(this))
    }

    /**
     * Open so subclasses can swap in another adapter or view model source; this adapter uses the
     * activity's fragment manager and lifecycle.
     */
    open fun createAdapter(): FragmentStateAdapter = DashboardPagerAdapter(requireActivity() as AppCompatActivity)

    open fun getViewModel(): StabilizerDashboardViewModel = viewModelLazy.value

    open inner class DashboardPagerAdapter(
        activity: AppCompatActivity,
    ) : FragmentStateAdapter(activity) {
        /**
         * Must equal both the number of positions createFragment handles and the number of menu
         * items; any other position throws.
         */
        override fun getItemCount(): Int = 4

        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> StabilizerStatusTabFragment()
            1 -> StabilizerSettingsTabFragment()
            2 -> StabilizerSchedulerFragment()
            3 -> StabilizerUsageTabFragment2()
            else -> throw IllegalArgumentException("Invalid position")
        }
    }

    private companion object {
        private const val DefaultPageIndex = 0
    }
}
