/*
 * Simulates schedule submission without sending anything: the view model it shares with the
 * activity is set to Loading, then back to Initial after one second.
 */
package com.lorriro.smart.demo.dashboard.talvizo

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dashboard2.TalviZoDashboardViewModel
import app.talvizo.ui.InjectableCreateScheduleFragment
import app.state.LoadState
import demo.viewmodel.dashboard.DemoTalviZoDashboardViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DemoTalviZoCreateScheduleFragment : InjectableCreateScheduleFragment() {
    override val viewModel: DemoTalviZoDashboardViewModel by activityViewModels()

    /**
     * Returns the same activity-scoped instance, typed as the general dashboard view model.
     */
    fun demoViewModel(): TalviZoDashboardViewModel {
        return viewModel
    }

    override fun submitSchedule() {
        viewModel.setConnectionStatus(LoadState.Loading)
        // Tied to the fragment's lifecycle, so if the fragment is destroyed within the second, the
        // status stays Loading.
        lifecycleScope.launch {
            delay(1000)
            viewModel.setConnectionStatus(LoadState.Initial)
        }
    }
}
