/*
 * Feeds the scheduler tab from the dashboard view model: collectStates collects dashboardStateFlow
 * only while the fragment is at least STARTED, restarting on each return to STARTED.
 * StateCollector stores each state on the fragment and shows either the schedule list or the empty
 * view.
 */
package app.verano.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.verano.model.VeranoDashboardData
import kotlinx.coroutines.flow.FlowCollector

suspend fun collectStates(fragment: VeranoSchedulerTabFragment){
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.viewModel.dashboardStateFlow.collect(StateCollector(fragment))
    }
}

class StateCollector(private val fragment: VeranoSchedulerTabFragment): FlowCollector<VeranoDashboardData> {
    override suspend fun emit(value: VeranoDashboardData) {
        val state = value.copy()
        fragment.heaterState = state
        val list = state.scheduleList
        if(list.isNotEmpty()) {
            fragment.veranoSchedulerAdapter.apply {
                items = list.toMutableList()
                notifyDataSetChanged()
            }
            fragment.updateEmptyView(false)
        } else {
            fragment.updateEmptyView(true)
        }
    }
}
