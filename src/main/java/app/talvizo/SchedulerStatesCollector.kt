package app.talvizo

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.talvizo.TalviZoSchedulerFragment

/**
 * Collection is suspended while the fragment is below STARTED and cancelled when it is destroyed.
 */
suspend fun SchedulerStatesCollector(fragment: TalviZoSchedulerFragment) { lifecycleScope(fragment)() }

private fun lifecycleScope(receiver: TalviZoSchedulerFragment): suspend () -> Unit = {
    receiver.whenStarted {
        // Observe deletion loading states for the progress and success dialogs
        receiver.dashboardViewModel.scheduleStateFlow.collect(SchedulerDialogStateHandler(receiver))
    }
}
