/*
 * Watches the dashboard connection status while the schedule fragment is started and drives its
 * progress and success dialogs. Loading retitles the progress dialog, Initial replaces it with a
 * success dialog, and other states are ignored.
 */
package pump

import androidx.lifecycle.whenStarted
import app.state.LoadState
import com.lorriro.smart.view.pump.PumpCreateScheduleFragment
import com.lorriro.smartv2.R

class ScheduleStateCollector( private val fragment: PumpCreateScheduleFragment){
    suspend fun collect() {
        // Collects the dashboard state while the fragment's lifecycle allows it
        fragment.whenStarted {
            fragment.dashboardViewModel.connectionStatusFlow.collect {
                if (it == LoadState.Initial) {
                    fragment.progressDialog.dismiss()
                    // Moving the status to Complete keeps a later collection of the same flow from
                    // showing the success dialog again.
                    fragment.dashboardViewModel.setConnectionStatus(LoadState.Complete)
                    fragment.vgDialog.configure(
                        message = fragment.getString(if (fragment.editMode) R.string.schedule_edited_success_message else R.string.schedule_created_success_message),
                        positiveText = fragment.getString(R.string.ok),
                        drawableRes = R.drawable.img_dialog_success
                    )
                    fragment.vgDialog.onPositive = DismissAndNavigateAction(fragment)
                    // Not cancelable, so the OK button, which dismisses the dialog and pops back,
                    // is the only way out.
                    fragment.vgDialog.setCancelable(false)
                    fragment.vgDialog.show()
                } else if (it == LoadState.Loading) {
                    fragment.progressDialog.updateTitle(fragment.getString(if (fragment.editMode) R.string.updating else R.string.creating))
                }
            }
        }
    }
}
