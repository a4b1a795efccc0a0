/*
 * Drives the fragment's progress dialog from the view model's schedule load state: collectStatus
 * runs the collection while the fragment is at least started, and the emitter dismisses or
 * retitles the dialog for each state.
 */
package app.plug.ui

import androidx.lifecycle.whenStarted
import app.state.LoadState
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class DeleteStatusCollector(private val fragment: PlugSchedulerTabFragment) {

    suspend fun collectStatus() {
        // whenStarted suspends the block while the lifecycle is below STARTED and cancels it on
        // destroy, so dialog updates only run while started.
        fragment.whenStarted { DeleteStatusObserver(fragment).collect() }
    }

    class DeleteStatusObserver(private val fragment: PlugSchedulerTabFragment) {
        suspend fun collect() {
            fragment.dashboardViewModel.scheduleStateReadOnly.collect(DeleteStatusEmitter(fragment))
        }

        class DeleteStatusEmitter(private val fragment: PlugSchedulerTabFragment) :
            FlowCollector<LoadState> {
            override suspend fun emit(value: LoadState) {
                // States other than the four listed leave the dialog untouched.
                when (value) {
                    LoadState.Paged -> fragment.progressDialog.dismiss()
                    LoadState.Retrying -> fragment.progressDialog.updateTitle("")
                    LoadState.Error -> fragment.progressDialog.updateTitle(fragment.getString(R.string.deleting))
                    LoadState.Refreshing -> fragment.progressDialog.dismiss()
                    else -> Unit
                }
            }
        }
    }

}
