/*
 * While the fragment is at least started, collects the dashboard view model's state flow into
 * CreateScheduleFormStateHandler. launchCreateScheduleStates runs that in a new coroutine of the
 * given scope.
 */
package app.talvizo

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.talvizo.TalviZoCreateScheduleFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CreateScheduleStatesCollector(fragment: TalviZoCreateScheduleFragment) {
    fragment.whenStarted {
        fragment.dashboardViewModel.dashboardStateFlow
            .collect(CreateScheduleFormStateHandler(fragment))
    }
}

fun CoroutineScope.launchCreateScheduleStates(fragment: TalviZoCreateScheduleFragment) =
    launch { CreateScheduleStatesCollector(fragment) }
