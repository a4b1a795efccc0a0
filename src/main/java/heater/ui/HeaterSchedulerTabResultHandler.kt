package heater.ui

import androidx.navigation.fragment.findNavController
import app.state.LoadState
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class HeaterSchedulerTabResultHandler(val interaction: HeaterSchedulerTabFragment) :
    FlowCollector<LoadState> {
    override suspend fun emit(value: LoadState) {
        when (value) {
            // Refreshing is handled as a finished removal: the progress dialog closes, the state
            // resets and the success dialog opens.
            LoadState.Refreshing -> {
                interaction.progressDialog.dismiss()
                interaction.dashboardViewModel.setCommandState(LoadState.Initial) //reset state
                interaction.vgDialog.configure(
                    title = interaction.getString(R.string.scheduler),
                    message = interaction.getString(R.string.schedule_removed_success_message),
                    positiveText = interaction.getString(R.string.ok),
                    drawableRes = R.drawable.img_dialog_success
                )
                interaction.vgDialog.onNegative = lambda@{
                    interaction.vgDialog.dismiss()
                    interaction.findNavController().navigate(R.id.heater_nav_graph)
                    return@lambda
                }
                // Not cancelable, so the dialog can only be left through its listener, which opens
                // the heater graph.
                interaction.vgDialog.setCancelable(false)
                interaction.vgDialog.show()
            }
            // Error and Retrying only change the progress title; Paged only closes the progress
            // dialog.
            LoadState.Error -> {
                interaction.progressDialog.updateTitle(interaction.getString(R.string.deleting))
            }
            LoadState.Retrying -> {
                interaction.progressDialog.updateTitle("")
            }
            LoadState.Paged -> {
                interaction.progressDialog.dismiss()
            }
            else -> {
            }
        }
    }
}
