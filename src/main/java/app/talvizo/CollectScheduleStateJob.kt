/*
 * Reacts to schedule save progress on the create-schedule screen. launchCollectScheduleState
 * starts a coroutine that runs CollectScheduleStateJob, and whenStarted lets the collection run
 * only while the fragment is at least started. The action collects the view model's
 * scheduleStateFlow into ScheduleStateEmitter. Loading retitles the progress dialog, while Initial
 * closes it and shows a success dialog whose OK button runs CreateScheduleDismissAction.
 */
package app.talvizo

import androidx.lifecycle.whenStarted
import app.state.LoadState
import com.lorriro.smart.view.talvizo.TalviZoCreateScheduleFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class CollectScheduleStateJob(
    private val fragment: TalviZoCreateScheduleFragment
) {
    suspend operator fun invoke() {
        fragment.whenStarted { CollectScheduleStateAction(fragment)() }
    }

    class CollectScheduleStateAction(private val fragment: TalviZoCreateScheduleFragment) {
        suspend operator fun invoke() {
            val viewModel = fragment.dashboardViewModel
            val emitter = ScheduleStateEmitter<LoadState>(fragment)
            viewModel.scheduleStateFlow.collect(emitter)
        }

        class ScheduleStateEmitter<T>(private val fragment: TalviZoCreateScheduleFragment) : FlowCollector<T> {
            override suspend fun emit(value: T) {
                // On Initial, the progress dialog closes, the connection status becomes Complete,
                // and a success message is shown, edited or created according to isEditMode.
                if (value == LoadState.Initial) {
                    fragment.progressDialog.dismiss()
                    val viewModel = fragment.dashboardViewModel
                    viewModel.setConnectionStatus(LoadState.Complete)
                    fragment.vgDialog.configure(
                        message = fragment.getString(
                            if (fragment.isEditMode) R.string.schedule_edited_success_message
                            else R.string.schedule_created_success_message
                        ),
                        positiveText = fragment.getString(R.string.ok),
                        drawableRes = R.drawable.img_dialog_success
                    )
                    fragment.vgDialog.onPositive = CreateScheduleDismissAction(fragment)
                    // Not cancelable, so this dialog is closed through its OK button, which also
                    // pops the back stack.
                    fragment.vgDialog.setCancelable(false)
                    fragment.vgDialog.show()
                } else if (value == LoadState.Loading) {
                    fragment.progressDialog.updateTitle(
                        fragment.getString(
                            if (fragment.isEditMode) R.string.updating
                            else R.string.creating
                        )
                    )
                }
            }
        }
    }
}

fun CoroutineScope.launchCollectScheduleState(fragment: TalviZoCreateScheduleFragment) =
    launch { CollectScheduleStateJob(fragment)() }
