/*
 * Replaces the scheduler's delete confirmation with a yes/no dialog whose yes button only changes
 * the demo connection status, first to Error and, one second later, to Refreshing.
 */
package com.lorriro.smart.demo.dashboard.talvizo

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorriro.smartv2.R
import app.dashboard2.TalviZoDashboardViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.talvizo.ui.InjectableSchedulerFragment
import app.state.LoadState
import demo.viewmodel.dashboard.DemoTalviZoDashboardViewModel

class DemoTalviZoSchedulerFragment : InjectableSchedulerFragment() {

    override val viewModel: DemoTalviZoDashboardViewModel by activityViewModels()

    override fun showDeleteConfirmation() = with(vgDialog){
        configure(title = getString(R.string.scheduler),
            message = getString(R.string.delete_schedule_confirmation),
            positiveText = getString(R.string.yes),
            negativeText = getString(R.string.no), drawableRes = R.drawable.img_question_mark)

        // The dialog is dismissed at once, while the delayed update runs on the fragment's
        // lifecycle scope, so it is dropped if the fragment is destroyed within that second.
        onPositive = {
            viewModel.setConnectionStatus(LoadState.Error)
            this@DemoTalviZoSchedulerFragment.lifecycleScope.launch {
                delay(1000)
                viewModel.setConnectionStatus(LoadState.Refreshing)
            }
            vgDialog.dismiss()
        }

        // No closes the dialog and leaves the connection status unchanged.
        onNegative = {
            vgDialog.dismiss()
        }

        show()
    }
}
