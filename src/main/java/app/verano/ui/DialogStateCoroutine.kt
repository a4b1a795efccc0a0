/*
 * Turns the schedule editor's save progress into dialogs. It first sets the load state to
 * Complete, then collects loadStateFlow while the fragment is started. Loading blanks the progress
 * dialog's title. Initial closes the progress dialog and shows a success dialog whose OK button
 * runs DismissScheduleAction; all other states are ignored.
 */
package app.verano.ui

import androidx.lifecycle.whenStarted
import app.state.LoadState
import com.lorriro.smart.view.heater.verano.VeranoCreateScheduleFragment
import com.lorriro.smartv2.R

internal suspend fun collectDialogState(
    fragment: VeranoCreateScheduleFragment,
) {
    // The editor opens at rest: only the Initial its own save ends in (after Loading) is a result.
    fragment.viewModel.setLoadState(LoadState.Complete)
    // Collection runs only while the lifecycle is at least STARTED and is paused below it, so the
    // dialogs are never shown to a stopped fragment.
    fragment.whenStarted {
        fragment.viewModel.loadStateFlow.collect { tabState ->
            when (tabState) {
                LoadState.Initial -> {
                    fragment.progressDialog.dismiss()
                    // A StateFlow emits only on a change, so leaving Initial lets the next save's
                    // Initial arrive again.
                    fragment.viewModel.setLoadState(LoadState.Complete)
                    val message = if (fragment.isScheduleEdit) {
                        fragment.getString(R.string.schedule_edited_success_message)
                    } else {
                        fragment.getString(R.string.schedule_created_success_message)
                    }
                    fragment.vgDialog.configure(
                        message = message,
                        positiveText = fragment.getString(R.string.ok),
                        drawableRes = R.drawable.img_dialog_success,
                    )
                    fragment.vgDialog.onPositive = DismissScheduleAction(fragment)
                    // With no back or outside dismissal, OK is the only way out, so
                    // DismissScheduleAction always runs.
                    fragment.vgDialog.setCancelable(false)
                    fragment.vgDialog.show()
                }

                LoadState.Loading -> {
                    fragment.progressDialog.updateTitle("")
                }

                LoadState.Refreshing -> {}
                LoadState.Error -> {}
                LoadState.Complete -> {}
                else -> {}
            }
        }
    }
}
