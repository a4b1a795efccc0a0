/*
 * Watches the dashboard connection status flow while the scheduler tab is started. Each status is
 * turned into progress dialog updates or a success dialog. The Refreshing branch both reacts to
 * the flow and writes back to the same view model status.
 */
package pump

import androidx.lifecycle.whenStarted
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import app.state.LoadState

class PumpSchedulerStatesCollector(private val fragment: PumpSchedulerTabFragment) {
    
    /**
     * Suspends for as long as collection runs, so it must be called from a coroutine.
     */
    suspend fun collectStates() {
        // Collects within the fragment's lifecycle
        fragment.whenStarted {
            fragment.dashboardViewModel.connectionStatusFlow.collect(SchedulerStateHandler(fragment))
        }
    }
    
    private class SchedulerStateHandler(private val fragment: PumpSchedulerTabFragment) : FlowCollector<LoadState> {
        override suspend fun emit(value: LoadState) {
            when (value) {
                LoadState.Refreshing -> {
                    fragment.progressDialog.dismiss()
                    // This moves the status off Refreshing. Complete falls to the else branch,
                    // which does nothing.
                    fragment.dashboardViewModel.setConnectionStatus(LoadState.Complete)
                    fragment.vgDialog.configure(
                        message = fragment.getString(R.string.schedule_removed_success_message),
                        positiveText = fragment.getString(R.string.ok),
                        drawableRes = R.drawable.img_dialog_success
                    )
                    fragment.vgDialog.onPositive = DismissDialogAction(fragment)
                    // The success dialog is not cancelable, so only its positive button, which
                    // runs DismissDialogAction, closes it.
                    fragment.vgDialog.setCancelable(false)
                    fragment.vgDialog.show()
                }
                
                LoadState.Error -> {
                    // Error only changes the progress dialog's title and leaves the dialog open.
                    fragment.progressDialog.updateTitle(fragment.getString(R.string.deleting))
                }
                
                LoadState.Retrying -> {
                    // Retrying clears the title and keeps the dialog open.
                    fragment.progressDialog.updateTitle("")
                }
                
                LoadState.Paged -> {
                    fragment.progressDialog.dismiss()
                }
                
                else -> Unit
            }
        }
    }
}
