/*
 * Simulates submitting a heater schedule with no device behind it: the activity-scoped view model
 * is set to Loading, then returned to Initial after a one-second delay that runs in the fragment's
 * lifecycle scope.
 */
package com.lorriro.smart.demo.dashboard.heater

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.state.LoadState
import app.heater.fragment.HiltHeaterScheduleFragment
import demo.viewmodel.dashboard.DemoHeaterDashboardViewModel
import heater.ui.HeaterDashboardViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DemoHeaterCreateScheduleFragment : HiltHeaterScheduleFragment() {
    /**
     * Shares the activity's ViewModelStore, so this is the same instance any activityViewModels
     * caller of this type sees in the host activity.
     */
    private val viewModel : DemoHeaterDashboardViewModel by activityViewModels()
    override fun getDashboardViewModel(): HeaterDashboardViewModel {
        return viewModel
    }

    override fun submitSchedule() {
        viewModel.setCommandState(LoadState.Loading)
        lifecycleScope.launch {
            // If the fragment is destroyed within that second, the coroutine is cancelled and
            // Initial is set straight away.
            try {
                delay(1_000L)
            } finally {
                viewModel.setCommandState(LoadState.Initial)
            }
        }
    }
}
