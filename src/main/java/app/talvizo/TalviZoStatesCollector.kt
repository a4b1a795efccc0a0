/*
 * Turns the dashboard view model's update status into dialogs on the details screen. collect waits
 * until the fragment is started, then DashboardStateObserver collects updateStatusFlow into
 * StateUpdateCollector. While checking, that collector only changes the progress dialog title. On
 * failure or success it dismisses the progress dialog, shows a non-cancelable result dialog and
 * calls setUpdatingStatus.
 */
package app.talvizo

import androidx.lifecycle.whenStarted
import app.dashboard2.TalviZoDashboardViewModel
import app.state.UpdateState
import com.lorriro.smart.view.talvizo.TalviZoDetailsFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * Observes the dashboard view model's update state and shows the matching progress and result dialogs.
 */
class TalviZoStatesCollector(private val fragment: TalviZoDetailsFragment) {

    suspend fun collect() {
        // Runs the collection bound to the fragment's lifecycle
        fragment.whenStarted {
            // whenStarted suspends this block while the fragment is below STARTED and cancels it
            // when the lifecycle is destroyed.
            DashboardStateObserver(fragment).observe()
        }
    }

    private class DashboardStateObserver(private val fragment: TalviZoDetailsFragment) {

        suspend fun observe() {
            fragment.dashboardViewModel.updateStatusFlow.collect(
                StateUpdateCollector(fragment)
            )
        }
    }

    private class StateUpdateCollector(private val fragment: TalviZoDetailsFragment) : FlowCollector<UpdateState?> {

        override suspend fun emit(value: UpdateState?) {
            when (value) {
                is UpdateState.Checking -> {
                    // Only the title changes; the progress dialog is neither shown nor dismissed
                    // here.
                    fragment.progressDialog.updateTitle(fragment.getString(R.string.updating_retro))
                }

                is UpdateState.UpdateFailed -> {
                    fragment.progressDialog.dismiss()
                    fragment.dialog.configure(
                        fragment.getString(R.string.failed),
                        value.message,
                        fragment.getString(R.string.ok),
                        drawableRes = R.drawable.img_exclamation
                    )
                    // Not cancelable, so the OK button's onPositive action is the way to close it.
                    fragment.dialog.setCancelable(false)
                    fragment.dialog.onPositive = DismissRetroDialogAction(fragment)
                    fragment.dialog.show()
                    // Called after the dialog is shown, in both the failure and the success
                    // branch.
                    TalviZoDashboardViewModel.setUpdatingStatus(fragment.dashboardViewModel)
                }

                is UpdateState.UpdateSuccess -> {
                    fragment.progressDialog.dismiss()
                    // With no nickName, success shows no dialog and leaves the toolbar title
                    // unchanged, but it still dismisses the progress dialog and calls
                    // setUpdatingStatus.
                    fragment.nickName?.let { name ->
                        val title = name.uppercase()
                        val message = fragment.getString(R.string.retro_switch_update_success_message)
                        fragment.dialog.configure(
                            title,
                            message,
                            fragment.getString(R.string.ok),
                            drawableRes = R.drawable.img_confirmation_icon
                        )
                        fragment.dialog.setCancelable(false)
                        fragment.dialog.onPositive = DismissDialogAction(fragment)
                        fragment.dialog.show()
                    }

                    // The same upper-cased nickName titles both the dialog and the toolbar, so
                    // "hall" becomes "HALL".
                    fragment.nickName?.let {
                        val capsTitle = it.uppercase()
                        fragment.setToolbarTitle(capsTitle)
                    }
                    TalviZoDashboardViewModel.setUpdatingStatus(fragment.dashboardViewModel)
                }

                is UpdateState.Available -> {}
                null -> {}
            }
        }
    }
}
