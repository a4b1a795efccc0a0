/*
 * Turns each SubmitState from the settings view model into UI changes on the fragment: the
 * progress dialog, row checkmarks in the settings adapter and the error snackbar.
 */
package app.settings.ui

import app.state.SubmitState
import com.lorriro.smart.view.home.settings.CommonProductSettingsFragment
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileStateCollector(private val fragment: CommonProductSettingsFragment) : FlowCollector<SubmitState> {
    override suspend fun emit(value: SubmitState) {
        // Idle, Submitting, Saving, Done and any other state change nothing on screen.
        when (value) {
            is SubmitState.Idle -> {

            }

            is SubmitState.Loading -> {
                fragment.progressDialog.updateTitle("")
            }

            is SubmitState.Submitting -> {

            }

            is SubmitState.Saving -> {

            }

            is SubmitState.CommonProductSettingsApiSuccess -> {
                // Only the first non-null field is applied, checked as notification, vibration,
                // then voice alarm, using row ids 3, 1 and 2 as NetworkStateHandler does. If all
                // are null, no row changes but the dialog still closes.
                when {
                    value.request.notificationStatus != null ->{
                        fragment.commonProductSettingsAdapter.setItemChecked(3, value.request.notificationStatus)
                    }
                    value.request.vibrationStatus != null ->{
                        fragment.commonProductSettingsAdapter.setItemChecked(1, value.request.vibrationStatus)
                    }
                    value.request.voiceAlarmStatus != null ->{
                        fragment.commonProductSettingsAdapter.setItemChecked(2, value.request.voiceAlarmStatus)
                    }
                }
                fragment.progressDialog.dismiss()
            }

            is SubmitState.ApiError -> {
                fragment.progressDialog.dismiss()
                fragment.vgSnackbar.showMessage(title = value.title, message = value.message)
                // Done is written to the view model's state only after the dialog is closed and
                // the error message is shown.
                fragment.viewModel.state.value = SubmitState.Done
            }

            is SubmitState.Done -> {

            }
            else -> Unit
        }
    }
}
