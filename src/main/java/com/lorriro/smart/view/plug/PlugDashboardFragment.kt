/*
 * Hosts a four-page ViewPager2 under a bottom navigation bar and shares one activity-scoped
 * PlugDashboardViewModel with other fragments of the same activity. onCreate resolves the view
 * model, and onCreateView builds HomePagerBinding by hand, throwing if a required child is
 * missing. onViewCreated then uses that binding to attach the adapter, the navigation listener and
 * the page-change callback.
 */
package com.lorriro.smart.view.plug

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
import app.dashboard2.PlugDashboardViewModel
import app.databinding.HomePagerBinding
import app.dispatch.CallbackDispatcher
import app.plug.ui.BasePlugFragment
import app.plug.ui.DashboardPageChangeListener
import app.plug.ui.PlugLimitSetTabFragment
import app.plug.ui.PlugSchedulerTabFragment
import app.plug.ui.PlugSmartTabFragment
import app.plug.ui.PlugStatusFragment

open class PlugDashboardFragment : BasePlugFragment() {

    lateinit var binding: HomePagerBinding
    private lateinit var viewModel: PlugDashboardViewModel
    /**
     * activityViewModels scopes the instance to the host activity, so every fragment there that
     * asks for this type gets the same object.
     */
    private val viewModelLazy: Lazy<PlugDashboardViewModel> = activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = sharedViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_plug_dashboard, container, false)
        // The cast throws ClassCastException before any lookup if the layout root is not a
        // ConstraintLayout.
        val root = view as ConstraintLayout
        // Remembers the id being looked up so a missing view can be reported by name.
        var missingId = R.id.nav_view
        // missingId is advanced before each lookup, so the first absent view is the one reported;
        // a layout with nav_view but no view_pager reports view_pager.
        val bottomNav = ViewBindings.findChildViewById<BottomNavigationView>(view, R.id.nav_view)
        if (bottomNav != null) {
            missingId = R.id.view_pager
            val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.view_pager)
            if (pager != null) {
                binding = HomePagerBinding(root, bottomNav, pager, 1)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.pager.adapter = createPagerAdapter()
        // With user input disabled the pager ignores swipes, so the page changes only when code
        // sets it.
        binding.pager.isUserInputEnabled = false

        binding.bottomNav.setOnItemSelectedListener(CallbackDispatcher(this, 17))

        binding.pager.registerOnPageChangeCallback(DashboardPageChangeListener(this))
    }

    /**
     * requireActivity throws if the fragment is detached, and the cast fails unless the host is an
     * AppCompatActivity.
     */
    open fun createPagerAdapter(): FragmentStateAdapter {
        return DashboardPagerAdapter(requireActivity() as AppCompatActivity)
    }

    /**
     * Open, so a subclass can supply another instance; the default reads the lazy, which needs an
     * attached activity.
     */
    open fun sharedViewModel(): PlugDashboardViewModel = viewModelLazy.value

    open inner class DashboardPagerAdapter(fragmentActivity: AppCompatActivity) :
        FragmentStateAdapter(fragmentActivity) {

        /**
         * Must match the branches in createFragment, because the pager requests every position
         * from 0 to count minus one.
         */
        override fun getItemCount(): Int = 4

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> PlugStatusFragment()
                1 -> PlugSmartTabFragment()
                2 -> PlugSchedulerTabFragment()
                3 -> PlugLimitSetTabFragment()
                else -> throw IllegalArgumentException("Invalid position")
            }
        }
    }

    companion object {
        const val DEFAULT_TAB = 0
    }

}
