/*
 * Backs the inherited scheduler screen with the activity-scoped DeviceControlViewModel and
 * replaces its delete confirmation. Confirming removes no schedule here: it sets the page state to
 * Error, then one second later to Refreshing.
 */
package app.dashboard3

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dashboard2.StabilizerDashboardViewModel
import app.stabilizer.StabilizerSchedulerFragment
import app.state.LoadState
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import demo.viewmodel.dashboard.DeviceControlViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DemoStabilizerSchedulerFragment : StabilizerSchedulerFragment() {

    private val viewModel: DeviceControlViewModel by activityViewModels()

    override fun getDashboardViewModel(): StabilizerDashboardViewModel {
        return viewModel
    }

    override fun showDeleteConfirmation() {
        vgDialog.configure(
            getString(R.string.scheduler),
            getString(R.string.delete_schedule_confirmation),
            getString(R.string.yes),
            getString(R.string.no),
            R.drawable.img_question_mark
        )
        // The dialog is dismissed right away, while the coroutine runs in the fragment's
        // lifecycleScope, so the Refreshing update is dropped if the fragment is destroyed during
        // the 1000 ms delay.
        vgDialog.onPositive = {
            viewModel.setPageState(LoadState.Error)
            lifecycleScope.launch {
                delay(1000)
                viewModel.setPageState(LoadState.Refreshing)
            }
            vgDialog.dismiss()
        }
        vgDialog.onNegative = {
            vgDialog.dismiss()
        }
        vgDialog.show()

    }
}
