/*
 * Scheduler screen that shares the activity's dashboard view model. On a confirmed deletion it
 * moves the rule state to Error and, a second later, to Refreshing.
 */
package app.fragments

import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoBldcFanDashboardViewModel
import app.dashboard2.BldcFanDashboardViewModel
import app.state.LoadState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DemoBldcFanSchedulerFragment : HiltBldcSchedulerFragment() {
    private val schedulerViewModel: DemoBldcFanDashboardViewModel by
        createViewModelLazy(
            viewModelClass = DemoBldcFanDashboardViewModel::class,
            storeProducer = { requireActivity().viewModelStore },
            extrasProducer = { requireActivity().defaultViewModelCreationExtras },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory }
        )

    override fun getDashboardViewModel(): BldcFanDashboardViewModel {
        return schedulerViewModel
    }

    override fun showDeleteConfirmation() {
        // Text and callbacks are set before show, so the dialog opens with this screen's content
        // and handlers.
        vgDialog.configure(
            title = getString(R.string.scheduler),
            message = getString(R.string.delete_schedule_confirmation),
            positiveText = getString(R.string.yes),
            negativeText = getString(R.string.no),
            drawableRes = R.drawable.img_question_mark
        )
        // Error is set at once and Refreshing after 1000 ms. The dialog is dismissed without
        // waiting, and the delayed step still runs unless the fragment's lifecycle scope is
        // cancelled first.
        vgDialog.onPositive = {
            schedulerViewModel.setRuleState(LoadState.Error)
            lifecycleScope.launch {
                delay(timeMillis = 1000)
                schedulerViewModel.setRuleState(LoadState.Refreshing)
            }
            vgDialog.dismiss()
        }
        vgDialog.onNegative = {
            vgDialog.dismiss()
        }
        vgDialog.show()
    }

    companion object {
        const val PLACEHOLDER_INDEX = 0
    }
}
