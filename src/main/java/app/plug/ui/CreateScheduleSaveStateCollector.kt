/*
 * Reacts to the save state of a schedule on the create-schedule screen, driving its progress
 * dialog and success dialog. While the fragment is started, a nested collector feeds each value of
 * the view model's schedule state into a handler. Loading retitles the progress dialog. Initial
 * closes it, moves the shared state on to Complete and shows the success dialog, whose text
 * depends on whether an existing schedule is being edited. Other values, null included, do
 * nothing.
 */
package app.plug.ui

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.plug.PlugCreateScheduleFragment
import com.lorriro.smartv2.R
import app.state.LoadState
import kotlinx.coroutines.flow.FlowCollector

class CreateScheduleSaveStateCollector(
    private val fragment: PlugCreateScheduleFragment
) {

    suspend fun collectState() {
        // whenStarted runs the block only while the fragment's lifecycle is at least STARTED and
        // suspends it otherwise, so the dialogs are not touched while the screen is stopped.
        fragment.whenStarted {
            CreateScheduleSaveCollector(fragment).collect()
        }
    }

    private class CreateScheduleSaveCollector(
        private val fragment: PlugCreateScheduleFragment
    ) {

        suspend fun collect() {
            fragment.dashboardViewModel.scheduleStateReadOnly.collect(SaveStateDialogHandler(fragment))
        }

        private class SaveStateDialogHandler(
            private val fragment: PlugCreateScheduleFragment
        ) : FlowCollector<LoadState?> {

            override suspend fun emit(state: LoadState?) {
                // Here Initial, not Complete, is the value that marks a finished save and opens
                // the success dialog.
                if (state == LoadState.Initial) {
                    fragment.progressDialog.dismiss()
                    // Setting Complete moves the state off Initial. The success dialog therefore
                    // shows again only if Initial is emitted once more.
                    fragment.dashboardViewModel.setLoadState(LoadState.Complete)
                    fragment.vgDialog.apply {
                        configure(
                            message = fragment.getString(
                                if (fragment.isEdit)
                                    R.string.schedule_edited_success_message
                                else
                                    R.string.schedule_created_success_message,
                            ),
                            positiveText = fragment.getString(R.string.ok),
                            drawableRes = R.drawable.img_dialog_success,
                        )
                        // The positive action is ScheduleDismissAction.
                        onPositive = ScheduleDismissAction(fragment)
                        // The dialog cannot be cancelled, so it is left through its positive
                        // action.
                        setCancelable(false)
                        show()
                    }
                } else if (state == LoadState.Loading)
                    // The title reads "updating" when editing and "creating" otherwise.
                    fragment.progressDialog.updateTitle(
                        fragment.getString(
                            if (fragment.isEdit)
                                R.string.updating
                            else
                                R.string.creating
                        )
                    )
            }

        }

    }

}
