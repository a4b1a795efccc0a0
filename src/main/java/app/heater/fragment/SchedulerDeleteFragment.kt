/*
 * Shows a yes/no dialog before a schedule delete in the demo dashboard. Confirming sets the shared
 * view model's command state to Error and dismisses the dialog. A coroutine then sets the state to
 * Refreshing one second later. Declining only dismisses the dialog.
 */
package app.heater.fragment

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.state.LoadState
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoHeaterDashboardViewModel
import heater.ui.HeaterDashboardViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SchedulerDeleteFragment : HiltFragmentBase() {

    /**use activity-scoped viewModels to have activity-scoped viewModel data*/
    private val viewModel: DemoHeaterDashboardViewModel by activityViewModels()

    override val heaterDashboardViewModel: HeaterDashboardViewModel get() = viewModel
    override fun showDeleteConfirmation() {
        vgDialog.configure(
            title = getString(R.string.scheduler),
            message = getString(R.string.delete_schedule_confirmation),
            positiveText = getString(R.string.yes),
            negativeText = getString(R.string.no),
            drawableRes = R.drawable.img_question_mark
        )
        vgDialog.onPositive = {
            viewModel.setCommandState(LoadState.Error)
            lifecycleScope.launch {
                delay(1000L)
                viewModel.setCommandState(LoadState.Refreshing)
            }
            vgDialog.dismiss()
        }
        vgDialog.onNegative = {
            vgDialog.dismiss()
        }
        vgDialog.show()
    }
}
