/*
 * Maps command load states to the scheduler tab's deletion UI. Refreshing shows a removal success
 * dialog that leads back to the heater navigation graph, Error titles the progress dialog as
 * deleting, Retrying clears that title and Paged dismisses the dialog. All other states are
 * ignored.
 */
package heater.ui

import androidx.navigation.fragment.findNavController
import app.state.LoadState
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class HeaterSchedulerTabResultHandler(val fragment: HeaterSchedulerTabFragment) :
    FlowCollector<LoadState> {
    override suspend fun emit(value: LoadState) {
        when (value) {
            LoadState.Refreshing -> {
                fragment.progressDialog.dismiss()
                // Reset to Initial before the success dialog opens, leaving the command state
                // ready for the next command.
                fragment.dashboardViewModel.setCommandState(LoadState.Initial) //reset state
                fragment.vgDialog.configure(
                    title = fragment.getString(R.string.scheduler),
                    message = fragment.getString(R.string.schedule_removed_success_message),
                    positiveText = fragment.getString(R.string.ok),
                    drawableRes = R.drawable.img_dialog_success
                )
                fragment.vgDialog.onPositive = lambda@{
                    fragment.vgDialog.dismiss()
                    fragment.findNavController().navigate(R.id.heater_nav_graph)
                    return@lambda
                }
                // Not cancelable, so the dialog closes only through its positive button.
                fragment.vgDialog.setCancelable(false)
                fragment.vgDialog.show()
            }
            LoadState.Error -> {
                fragment.progressDialog.updateTitle(fragment.getString(R.string.deleting))
            }
            LoadState.Retrying -> {
                fragment.progressDialog.updateTitle("")
            }
            LoadState.Paged -> {
                fragment.progressDialog.dismiss()
            }
            else -> {
            }
        }
    }
}
