/*
 * Hosts a two-page dashboard in a ViewPager2 driven by a bottom navigation bar. onCreateView
 * inflates the layout, looks up both required children by id and throws if either is missing, then
 * wires the pager adapter, the nav listener and a page-change callback. Swiping is switched on
 * while the views are built and switched off in onViewCreated, so pages change only through the
 * nav bar or code calling setCurrentItem. The view model is shared at activity scope and cached in
 * onCreate.
 */
package com.lorriro.smart.view.talvizo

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
import app.databinding.ContentPagerBinding
import app.dashboard2.TalviZoDashboardViewModel
import app.talvizo.DashboardPageChangeCallback
import app.talvizo.TalviZoSmartTabFragment
import app.talvizo.TalviZoStatusFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.smartv2.R

open class TalviZoDashboardFragment : BaseFragment() {
    lateinit var binding: ContentPagerBinding
    lateinit var mViewModel: TalviZoDashboardViewModel
    open val viewModel by activityViewModels<TalviZoDashboardViewModel>()

    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Reading mViewModel before onCreate throws, because the lateinit property is still unset;
        // a subclass overriding viewModel changes what gets cached here.
        mViewModel = viewModel
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_retro_switch_dashboard, container, false)
        val layout = rootView as ConstraintLayout
        // Id of the first required child view that could not be found
        var missingId = R.id.nav_view
        val navView = ViewBindings.findChildViewById<BottomNavigationView>(rootView, R.id.nav_view)
        if (navView != null) {
            // Advanced only after nav_view is found, so the error names the first id that failed.
            missingId = R.id.view_pager
            val viewPager = ViewBindings.findChildViewById<ViewPager2>(rootView, R.id.view_pager)
            if (viewPager != null) {
                binding = ContentPagerBinding(layout, navView, viewPager, 0)
                binding.pager.adapter = createPagerAdapter()
                // onViewCreated runs after this method returns and sets this back to false.
                binding.pager.isUserInputEnabled = true

                // Page indices match the adapter: 0 is the status page and 1 is the smart tab.
                // Other item ids change nothing but still return true, so the item is shown as
                // selected.
                binding.bottomNav.setOnItemSelectedListener {
                    when (it.itemId) {
                        R.id.menu_status -> {
                            binding.pager.setCurrentItem(0, true)
                        }
                        R.id.menu_tha_smart_tab -> {
                            binding.pager.setCurrentItem(1, true)
                        }
                    }

                    true
                }

                binding.pager.registerOnPageChangeCallback(
                    DashboardPageChangeCallback(this)
                )

                return binding.root
            }
        }
        // getResourceName returns the fully qualified name, such as package:id/view_pager.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Disable user swipe after views in the page layout created.
        binding.pager.isUserInputEnabled = false

    }

    open fun createPagerAdapter(): FragmentStateAdapter {
        // requireActivity throws if the fragment is detached, and the cast throws if the host is
        // not an AppCompatActivity.
        return DashboardPagerAdapter(requireActivity() as AppCompatActivity)
    }

    open inner class DashboardPagerAdapter(activity: AppCompatActivity) : FragmentStateAdapter(activity) {
        /**
         * Must stay equal to the number of createFragment branches and nav cases.
         */
        final override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> TalviZoStatusFragment()
                1 -> TalviZoSmartTabFragment()
                else -> throw IllegalArgumentException("Invalid position")
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
