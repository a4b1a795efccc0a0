/*
 * Collects the dashboard view model's rule state while the fragment is started, and turns each
 * state into dialog feedback for saving a schedule. On Loading it retitles the progress dialog. On
 * Initial it closes the progress dialog, sets the rule state to Complete and shows a success
 * dialog. Every other state is ignored.
 */
package app.fan.bldc

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.fan.bldc.BldcCreateScheduleFragment
import com.lorriro.smartv2.R
import app.state.LoadState

suspend fun collectScheduleState(fragment: BldcCreateScheduleFragment) {
    // whenStarted runs the collection only while the lifecycle is at least STARTED and suspends it
    // otherwise.
    fragment.whenStarted {
        fragment.dashboardViewModel.ruleStateFlow.collect { state ->
            when (state) {
                // scheduleEdit chooses the title: updating for an edit, creating for a new
                // schedule.
                LoadState.Loading -> {
                    fragment.progressDialog.updateTitle(
                        if (fragment.scheduleEdit) fragment.getString(R.string.updating) else fragment.getString(
                            R.string.creating
                        )
                    )
                }

                LoadState.Initial -> {
                    fragment.progressDialog.dismiss()
                    // This moves the state off Initial, so a later read of the current value does
                    // not show the success dialog again.
                    fragment.dashboardViewModel.setRuleState(LoadState.Complete)
                    fragment.vgDialog.configure(
                        message = if (fragment.scheduleEdit) fragment.getString(R.string.schedule_edited_success_message) else fragment.getString(
                            R.string.schedule_created_success_message
                        ),
                        positiveText = fragment.getString(R.string.ok),
                        drawableRes = R.drawable.img_dialog_success
                    )

                    // The dialog cannot be cancelled, so the user has to press OK, which runs
                    // CreateScheduleDismissAction.
                    fragment.vgDialog.onPositive = CreateScheduleDismissAction(fragment)
                    fragment.vgDialog.setCancelable(false)

                    fragment.vgDialog.show()
                }

                else -> {}
            }
        }
    }
}
