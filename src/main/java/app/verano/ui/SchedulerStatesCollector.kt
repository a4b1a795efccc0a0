/*
 * Reacts to load-state changes while the fragment is at least started. Offline blanks the progress
 * title. Stale dismisses the progress dialog and moves the state on to Complete. Every other state
 * is ignored.
 */
package app.verano.ui

import androidx.lifecycle.whenStarted
import app.state.LoadState

class SchedulerStatesCollector(private val fragment: VeranoSchedulerTabFragment) {

    suspend fun collect() {
        // whenStarted pauses the block whenever the fragment drops below the started state.
        fragment.whenStarted {
            fragment.viewModel.loadStateFlow.collect {
                when (it) {
                    LoadState.Offline -> {
                        fragment.progressDialog.updateTitle("")
                    }

                    LoadState.Stale -> {
                        fragment.progressDialog.dismiss()
                        fragment.viewModel.setLoadState(LoadState.Complete)
                    }

                    LoadState.Complete -> { /* left intentionally empty */
                    }

                    else -> {
                    }
                }
            }
        }
    }
}
