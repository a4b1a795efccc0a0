/*
 * Replaces real schedule saving with a timed load cycle. It puts the activity-scoped view model
 * into Loading, waits one second, then sets Initial.
 */
package com.lorriro.smart.demo.dashboard.plug

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dashboard2.PlugDashboardViewModel
import app.state.LoadState
import com.lorriro.smart.view.plug.PlugCreateScheduleFragment
import demo.viewmodel.dashboard.DemoPlugDashboardViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DemoPlugCreateScheduleFragment: PlugCreateScheduleFragment() {
    override val viewModel: PlugDashboardViewModel by activityViewModels<DemoPlugDashboardViewModel>()

    override fun saveSchedule() {
        viewModel.setLoadState(LoadState.Loading)
        // Because this runs on lifecycleScope, the reset to Initial is skipped if the fragment is
        // destroyed within the second.
        lifecycleScope.launch {
            delay(1000)
            viewModel.setLoadState(LoadState.Initial)
        }
    }
}
