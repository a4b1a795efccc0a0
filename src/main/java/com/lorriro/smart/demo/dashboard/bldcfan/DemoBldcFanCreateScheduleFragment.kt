package com.lorriro.smart.demo.dashboard.bldcfan

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dashboard2.BldcFanDashboardViewModel
import app.fragments.HiltBldcCreateScheduleFragment
import app.state.LoadState
import demo.viewmodel.dashboard.DemoBldcFanDashboardViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Create-schedule screen of the demo BLDC fan. Nothing is sent: the rule state shows Loading for
 * one second and then goes back to Initial, as the demo pump's create-schedule screen does.
 */
class DemoBldcFanCreateScheduleFragment : HiltBldcCreateScheduleFragment() {

    override val viewModel: BldcFanDashboardViewModel by activityViewModels<DemoBldcFanDashboardViewModel>()

    override fun submitSchedule() {
        dashboardViewModel.setRuleState(LoadState.Loading)
        lifecycleScope.launch {
            try {
                delay(1000)
            } catch (e: CancellationException) {
                dashboardViewModel.setRuleState(LoadState.Complete)
                throw e
            }
            dashboardViewModel.setRuleState(LoadState.Initial)
        }
    }
}
