package heater.ui

import androidx.navigation.fragment.findNavController
import app.state.LoadState
import com.lorriro.smart.view.heater.iris.HeaterCreateScheduleFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reacts to command states from the dashboard view model while a schedule is created or edited.
 */
class HeaterCreateScheduleResultHandler(val interaction: HeaterCreateScheduleFragment) :
    FlowCollector<LoadState> {
    override suspend fun emit(value: LoadState) {
        when (value) {
            LoadState.Complete -> {
                interaction.progressDialog.dismiss()
                // Put back to Initial so that this Complete is handled only once.
                interaction.dashboardViewModel.setCommandState(LoadState.Initial) //reset state
                interaction.vgDialog.configure(
                    message = interaction.getString(
                        if (interaction.isEditMode == true)
                            R.string.schedule_edited_success_message
                        else
                            R.string.schedule_created_success_message
                    ),
                    positiveText = interaction.getString(R.string.ok),
                    drawableRes = R.drawable.img_dialog_success
                )
                interaction.vgDialog.onNegative = lambda@{
                    interaction.vgDialog.dismiss()
                    interaction.findNavController().navigate(R.id.heater_nav_graph)
                    return@lambda
                }
                // Not cancelable, so the dialog can only be left through its listener and the
                // navigation is not skipped.
                interaction.vgDialog.setCancelable(false)
                interaction.vgDialog.show()
            }
            // Loading only retitles the progress dialog; every other state is ignored.
            LoadState.Loading -> {
                interaction.progressDialog.updateTitle(
                    interaction.getString(if (interaction.isEditMode == true) R.string.updating else R.string.creating)
                )

            }
            else -> {
            }
        }
    }
}
