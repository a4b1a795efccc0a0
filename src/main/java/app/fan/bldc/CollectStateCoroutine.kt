/*
 * While the fragment is at least STARTED, copies each config state the view model emits and passes
 * its schedule setting and scheduled day to the fragment; collection stops below STARTED and
 * restarts on return.
 */
package app.fan.bldc

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lorriro.smart.view.fan.bldc.BldcCreateScheduleFragment

suspend fun collectStateCoroutine(fragment: BldcCreateScheduleFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.dashboardViewModel.configStateFlow.collect {
            val state = it.copy()
            fragment.setScheduleDays(
                state.scheduleSetting, state.scheduledDay
            )
        }
    }
}
