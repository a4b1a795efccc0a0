/*
 * Shows the main dashboard as a pager driven by a bottom navigation bar, with swiping turned off
 * so that pages change only through the bar or through code. It shares the activity's view model,
 * resets its Bluetooth state to Idle, runs the UI state job while the view is started and sets the
 * toolbar title. The pager adapter is attached only when none is present and is cleared when the
 * view is destroyed.
 */
package com.lorriro.smart.view.fan.imagina

import javax.inject.Inject

import app.dialog.SnackbarDialog

import app.fan.imagina.DashboardUiStateJob

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.dashboard2.ImaginaDashboardViewModel
import app.databinding.OverviewPagerBinding
import app.devices.SettingsState
import app.fan.imagina.HiltDashboardFragment
import app.fan.imagina.PageChangeListener
import app.ui.adapter.HomePagerAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class ImaginaDashboardFragment : HiltDashboardFragment() {

    /**
     * Shared with the host activity and its other fragments.
     */
    private val dashboardViewModel: ImaginaDashboardViewModel by activityViewModels()

    fun getViewModel(): ImaginaDashboardViewModel {
        return dashboardViewModel
    }

    lateinit var binding: OverviewPagerBinding

    @Inject
    lateinit var vgSnackbar: SnackbarDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_imagina_dashboard, container, false)
        view.let {
            binding = OverviewPagerBinding(
                view as ConstraintLayout,
                ViewBindings.findChildViewById<BottomNavigationView>(view, R.id.nav_view).let { bottomNavigationView ->
                if (bottomNavigationView == null) {
                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.nav_view)}")
                } else {
                    bottomNavigationView
                }
            },
                ViewBindings.findChildViewById<ViewPager2>(view, R.id.view_pager).let { viewPager2 ->
                if (viewPager2 == null) {
                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.view_pager)}")
                } else {
                    viewPager2
                }
            },
                0
            )
        }
        return binding.root
    }

    /**
     * Dropping the adapter lets the pager release its pages along with the view. The next
     * onViewCreated then finds no adapter and attaches a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.pager.adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val viewModel = getViewModel()

        // Reset to Idle each time this view is created; the fan screen sets Ready in its own
        // onViewCreated.
        viewModel.bluetoothStateFlow.value = SettingsState.Idle

        // Setup ViewPager Adapter
        val adapter = HomePagerAdapter(this)
        if (binding.pager.adapter == null) {
            binding.pager.adapter = adapter
        }
        // Overwritten below: the later false wins, so the user cannot swipe between pages.
        binding.pager.isUserInputEnabled = true

        // Handle Bottom Navigation clicks
        binding.bottomNav.setOnItemSelectedListener { item ->
            val menu = binding.bottomNav.menu
            // Maps the tapped item to its menu position, so the third item selects page 2. An
            // unknown id returns false, which leaves the bar's selection unchanged.
            val index = (0 until menu.size()).firstOrNull { menu.getItem(it).itemId == item.itemId }
                ?: return@setOnItemSelectedListener false
            binding.pager.currentItem = index
            true
        }

        val pageChangeCallback = PageChangeListener(this)
        binding.pager.registerOnPageChangeCallback(pageChangeCallback)
        binding.pager.isUserInputEnabled = false

        // The job starts each time the view reaches STARTED and is cancelled when it falls below
        // that state, so it never runs while the screen is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED,
            ) {
                DashboardUiStateJob(this@ImaginaDashboardFragment).run()
            }
        }

        // Title from the arguments, else the selected product's nickname
        val newTitle = if (arguments?.getString("title") != null) {
            arguments?.getString("title")
        } else {
            viewModel.deviceInfo?.productNickName
        }

        // If both the argument and the nickname are null, the title is empty.
        setToolbarTitle(newTitle ?: "")

    }

}
