/*
 * Reuses the pump schedule-creation screen, but submitting sends nothing: it shows a Loading
 * connection status for one second and then resets it to Initial on the activity-scoped demo view
 * model.
 */
package com.lorriro.smart.demo.dashboard.pump

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dashboard2.PumpDashboardViewModel
import com.lorriro.smart.view.pump.PumpCreateScheduleFragment
import app.state.LoadState
import demo.viewmodel.dashboard.DemoPumpDashboardViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DemoPumpCreateScheduleFragment : PumpCreateScheduleFragment() {

    override val dashboardViewModelProvider: PumpDashboardViewModel by activityViewModels<DemoPumpDashboardViewModel>()

    override fun submitSchedule() {
        dashboardViewModelProvider.setConnectionStatus(LoadState.Loading)

        // If the fragment is destroyed within that second, this coroutine is cancelled and the
        // status stays Loading.
        lifecycleScope.launch {
            delay(1000)
            dashboardViewModelProvider.setConnectionStatus(LoadState.Initial)
        }
    }

    companion object {
        const val DEFAULT_MODE = 0x00
    }
}
