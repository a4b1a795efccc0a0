/*
 * Collects the dashboard page load state while the fragment is started and drives the scheduler's
 * dialogs from it. Refreshing closes the progress dialog and shows a non-cancelable success
 * message. Error and Retrying only change the progress dialog title, Paged closes it, and all
 * other states are ignored.
 */
package app.stabilizer

import androidx.lifecycle.whenStarted
import app.state.LoadState
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class SchedulerStatesCollector(private val fragment: StabilizerSchedulerFragment) {
    suspend fun collectStates() {
        fragment.whenStarted {
            fragment.dashboardViewModel.apply {
                pageStateFlow.collect(SchedulerDialogCollector.SchedulerStateHandler(fragment))
            }
        }
    }

    class SchedulerDialogCollector(private val fragment: StabilizerSchedulerFragment) {
        class SchedulerStateHandler(private val fragment: StabilizerSchedulerFragment) :
            FlowCollector<LoadState> {
            override suspend fun emit(value: LoadState) {
                when (value) {

                    LoadState.Refreshing -> {
                        fragment.progressDialog.dismiss()
                        // Setting the state to Complete means a later collection of the same flow
                        // does not find Refreshing again and show the success dialog a second
                        // time.
                        fragment.dashboardViewModel.setPageState(LoadState.Complete)
                        fragment.vgDialog.configure(
                            message = fragment.getString(R.string.schedule_removed_success_message),
                            positiveText = fragment.getString(R.string.ok),
                            drawableRes = R.drawable.img_dialog_success
                        )
                        // setCancelable(false) means the positive button is the only way to close
                        // the success dialog.
                        fragment.vgDialog.onPositive = { fragment.vgDialog.dismiss() }
                        fragment.vgDialog.setCancelable(false)
                        fragment.vgDialog.show()
                    }

                    LoadState.Error -> {
                        fragment.progressDialog.updateTitle(fragment.getString(R.string.deleting))
                    }

                    LoadState.Retrying -> {
                        fragment.progressDialog.updateTitle("")
                    }

                    LoadState.Paged -> {
                        fragment.progressDialog.dismiss()

                    }
                    else -> {
                    }
                }
            }
        }
    }
}
