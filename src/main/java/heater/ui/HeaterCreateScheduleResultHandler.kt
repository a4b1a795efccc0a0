/*
 * Reacts to command load states while a heater schedule is created or edited. On Loading it
 * retitles the fragment's progress dialog. On Complete it closes that dialog, resets the command
 * state and shows a success dialog that leads back to the heater navigation graph. Every other
 * state is ignored.
 */
package heater.ui

import androidx.navigation.fragment.findNavController
import app.state.LoadState
import com.lorriro.smart.view.heater.iris.HeaterCreateScheduleFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class HeaterCreateScheduleResultHandler(val fragment: HeaterCreateScheduleFragment) :
    FlowCollector<LoadState> {
    override suspend fun emit(value: LoadState) {
        when (value) {
            LoadState.Complete -> {
                fragment.progressDialog.dismiss()
                // Set back to Initial before the dialog shows, leaving the command state ready for
                // the next command.
                fragment.dashboardViewModel.setCommandState(LoadState.Initial) //reset state
                // isEditMode is nullable: only true picks the edited message, while false or null
                // picks the created one.
                fragment.vgDialog.configure(
                    message = fragment.getString(
                        if (fragment.isEditMode == true)
                            R.string.schedule_edited_success_message
                        else
                            R.string.schedule_created_success_message
                    ),
                    positiveText = fragment.getString(R.string.ok),
                    drawableRes = R.drawable.img_dialog_success
                )
                fragment.vgDialog.onPositive = lambda@{
                    fragment.vgDialog.dismiss()
                    fragment.findNavController().navigate(R.id.heater_nav_graph)
                    return@lambda
                }
                // Not cancelable, so the only way out is the positive button and its navigation.
                fragment.vgDialog.setCancelable(false)
                fragment.vgDialog.show()
            }
            LoadState.Loading -> {
                fragment.progressDialog.updateTitle(
                    fragment.getString(if (fragment.isEditMode == true) R.string.updating else R.string.creating)
                )

            }
            else -> {
            }
        }
    }
}
