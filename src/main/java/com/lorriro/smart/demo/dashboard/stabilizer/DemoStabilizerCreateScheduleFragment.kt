package com.lorriro.smart.demo.dashboard.stabilizer

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dashboard2.StabilizerDashboardViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.dashboard3.InjectedStabilizerScheduleFragment
import app.state.LoadState
import demo.viewmodel.dashboard.DeviceControlViewModel

class DemoStabilizerCreateScheduleFragment : InjectedStabilizerScheduleFragment() {
    private val viewModel: DeviceControlViewModel by activityViewModels()

    override fun sendSchedule() {
        viewModel.setPageState(LoadState.Loading)
        // Loading holds for one second, then becomes Initial. If the fragment is destroyed first,
        // the coroutine is cancelled and the state goes back to Complete.
        lifecycleScope.launch {
            try {
                delay(1000)
            } catch (e: CancellationException) {
                viewModel.setPageState(LoadState.Complete)
                throw e
            }
            viewModel.setPageState(LoadState.Initial)
        }
    }
    override fun getDashboardViewModel(): StabilizerDashboardViewModel =
        viewModel
}
