/*
 * Turns loading-state changes into dialogs while the schedule fragment is started. Loading
 * retitles the progress dialog for editing or creating. Initial is read as the end of a save: it
 * closes the progress dialog and shows a success dialog whose OK button leaves the screen.
 */
package app.stabilizer

import androidx.lifecycle.whenStarted
import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment
import com.lorriro.smartv2.R
import app.state.LoadState

/**
 * Collects the loading state flow and shows a success or progress dialog.
 */
class CreateScheduleStatusCollector(private val fragment: StabilizerCreateScheduleFragment) {
    suspend fun collect() {
        fragment.whenStarted {
            fragment.dashboardViewModel.pageState.collect { status ->
                when (status) {
                    LoadState.Initial -> {
                        fragment.progressDialog.dismiss()
                        // Moving the state to Complete means the next emission falls into the
                        // empty else branch instead of repeating this dialog.
                        fragment.dashboardViewModel.setPageState(LoadState.Complete)
                        // The success wording follows isEditMode, as the progress title does in
                        // the Loading branch.
                        fragment.vgDialog.configure(
                            message = fragment.getString(
                                if (fragment.isEditMode) R.string.schedule_edited_success_message
                                else R.string.schedule_created_success_message
                            ),
                            positiveText = fragment.getString(R.string.ok),
                            drawableRes = R.drawable.img_dialog_success
                        )
                        // Dismissing before navigateUp closes the dialog before the fragment is
                        // popped.
                        fragment.vgDialog.onPositive = {
                            fragment.vgDialog.dismiss()
                            fragment.findNavController().navigateUp()
                        }
                        // With cancel disabled, OK is the only way out, so the user always returns
                        // to the previous screen.
                        fragment.vgDialog.setCancelable(false)
                        fragment.vgDialog.show()
                    }
                    LoadState.Loading -> {
                        val msg = fragment.getString(
                            if (fragment.isEditMode) R.string.updating else R.string.creating
                        )
                        // This branch only changes the title; it does not show the dialog.
                        fragment.progressDialog.updateTitle(msg)
                    }
                    else -> {}
                }
            }
        }
    }
}
