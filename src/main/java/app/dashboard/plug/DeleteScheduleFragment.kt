/*
 * Scheduler tab backed by the activity-scoped demo dashboard view model. Its delete confirmation
 * only drives load state: after the user agrees, the state goes from Error to Refreshing.
 */
package app.dashboard.plug

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dashboard2.PlugDashboardViewModel
import app.plug.ui.PlugSchedulerTabFragment
import app.state.LoadState
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoPlugDashboardViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeleteScheduleFragment : PlugSchedulerTabFragment() {

    private val viewModel: DemoPlugDashboardViewModel by activityViewModels()

    /**
     * The getter always returns the shared demo view model, and the setter discards any
     * assignment, so the base class cannot swap in another instance.
     */
    override var dashboardViewModel: PlugDashboardViewModel
        get() = viewModel
        set(_) {}

    override fun confirmDeleteSchedule() {
        vgDialog.run {
            configure(
                getString(R.string.scheduler),
                getString(R.string.delete_schedule_confirmation),
                getString(R.string.yes),
                getString(R.string.no),
                R.drawable.img_question_mark
            )
            // On yes, Error is set at once and the dialog closes without waiting. Refreshing
            // follows 1000 ms later, in a coroutine tied to the fragment's lifecycle that is
            // cancelled if that lifecycle ends first.
            onPositive = {
                viewModel.setLoadState(LoadState.Error)
                this@DeleteScheduleFragment.lifecycleScope.launch {
                    delay(1000)
                    viewModel.setLoadState(LoadState.Refreshing)
                }
                dismiss()
            }
            onNegative = {
                dismiss()
            }
            show()
        }
    }
}
