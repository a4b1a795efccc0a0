/*
 * Mirrors the dashboard view model's state into the schedule-creation fragment for as long as the
 * fragment is at least started. collectState hands a loader to whenStarted, and the loader
 * collects dashboardState with a consumer. Each emission stores a copy in the fragment's
 * dialogHelper and rebuilds the scheduledStarts and scheduledEnds lists from comma-separated
 * strings.
 */
package pump

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.pump.PumpCreateScheduleFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.pump.PumpDashboardData

class PumpScheduleStateCollector(private val fragment: PumpCreateScheduleFragment) {

    suspend fun collectState() {
        // runs the loader bound to the fragment's lifecycle
        fragment.whenStarted(PumpScheduleStateLoader(fragment))
    }

    class PumpScheduleStateLoader(private val fragment: PumpCreateScheduleFragment) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            fragment.dashboardViewModel.dashboardState.collect(PumpScheduleStateConsumer(fragment))
        }

        class PumpScheduleStateConsumer(private val fragment: PumpCreateScheduleFragment) : FlowCollector<PumpDashboardData> {

            override suspend fun emit(dashboardData: PumpDashboardData) {
                // The copy is stored first because the reads below go through
                // fragment.dialogHelper rather than the parameter.
                fragment.dialogHelper = dashboardData.copy()

                val startDates = fragment.dialogHelper?.scheduleListData
                // Both lists are refilled only when both strings are non-empty. If either is null
                // or empty, both lists are cleared, so neither keeps values from an earlier
                // emission.
                if (startDates.isNullOrEmpty().not()) {
                    val endDates = fragment.dialogHelper?.scheduleDatesData
                    if (endDates.isNullOrEmpty().not()) {
                        // These lines assign new lists rather than filling the old ones. Empty
                        // pieces are kept, so "08:00,09:00" gives two entries and "08:00," gives
                        // "08:00" and "".
                        fragment.scheduledStarts = startDates?.split(",")?.toMutableList() ?: ArrayList()
                        fragment.scheduledEnds = endDates?.split(",")?.toMutableList() ?: ArrayList()
                    } else {
                        fragment.scheduledStarts.clear()
                        fragment.scheduledEnds.clear()
                    }
                } else {
                    fragment.scheduledStarts.clear()
                    fragment.scheduledEnds.clear()
                }
            }
        }

    }

}
