/*
 * Maps each deletion load state to dialog changes. Refreshing closes the progress dialog and shows
 * a success dialog, Error and Retrying retitle the progress dialog, Paged closes it, and any other
 * state is ignored.
 */
package app.talvizo

import app.state.LoadState
import com.lorriro.smart.view.talvizo.TalviZoSchedulerFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles deletion loading state transitions for the scheduler screen.
 */
internal class SchedulerDialogStateHandler(private val fragment: TalviZoSchedulerFragment) : FlowCollector<LoadState> {
    /**
     * Updates the progress and success dialogs for the received state.
     */
    override suspend fun emit(value: LoadState) {
        when (value) {
            LoadState.Refreshing -> {
                fragment.progressDialog.dismiss()
                // The connection status is set to Complete before the success dialog is configured
                // and shown.
                fragment.dashboardViewModel.setConnectionStatus(LoadState.Complete)
                fragment.vgDialog.configure(
                    message = fragment.getString(R.string.schedule_removed_success_message),
                    positiveText = fragment.getString(R.string.ok),
                    drawableRes = R.drawable.img_dialog_success,
                )
                fragment.vgDialog.onPositive = SchedulerDismissAction(fragment)
                // With cancel off, back presses and outside taps leave the dialog open; its
                // positive button runs SchedulerDismissAction.
                fragment.vgDialog.setCancelable(false)
                fragment.vgDialog.show()
            }
            LoadState.Error -> {
                fragment.progressDialog.updateTitle(fragment.getString(R.string.deleting))
            }
            LoadState.Retrying -> {
                // Retrying clears the title that Error sets to the deleting text.
                fragment.progressDialog.updateTitle("")
            }
            LoadState.Paged -> {
                fragment.progressDialog.dismiss()
            }
            else -> {}
        }
    }
}
