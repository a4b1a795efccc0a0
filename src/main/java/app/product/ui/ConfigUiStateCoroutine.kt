/*
 * Shows the outcome of a support request as dialogs, driven by the product view model's UI state
 * while the fragment is started. Reset clears the progress dialog title. A sent request or an API
 * error dismisses the progress dialog, sets up and shows the matching alert with its dismiss
 * action, and then returns the view model to idle. Any other state is ignored.
 */
package app.product.ui

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.configuration.ConfigurationInstructionFragment
import com.lorriro.smartv2.R
import app.state.ScanEvent

/**
 * Body of ConfigurationInstructionFragment's UI state collection: while the
 * fragment is started, shows the progress and the result dialogs of a support
 * request.
 */
suspend fun configUiStateCoroutine(fragment: ConfigurationInstructionFragment) {
    // whenStarted pauses this block while the lifecycle is below STARTED and cancels it on
    // destroy, so no dialog is touched while the fragment is stopped.
    fragment.whenStarted {
        fragment.productViewModel.uiState.collect { state ->
            when (state) {
                is ScanEvent.Reset -> {
                    fragment.progressDialog.updateTitle("")
                }

                is ScanEvent.SupportRequestSent -> {
                    fragment.progressDialog.dismiss()
                    // Success uses the primary alert, whose title, message and button all come
                    // from string resources.
                    fragment.vgAlert.configure(
                        fragment.getString(R.string.alert_success),
                        fragment.getString(R.string.submit_support_success),
                        fragment.getString(R.string.ok),
                        drawableRes = R.drawable.img_confirmation_icon,
                    )
                    fragment.vgAlert.onPositive = DismissSubmitSuccessDialogAction(fragment)
                    fragment.vgAlert.show()
                    // The view model is set back to idle only after the alert is shown; the alert
                    // stays up until its positive action runs.
                    fragment.productViewModel.setIdle()
                }

                is ScanEvent.SubmitSupportRequestApiError -> {
                    fragment.progressDialog.dismiss()
                    // Failure uses the secondary alert, and its message is the text carried by the
                    // error state.
                    fragment.vgAlertSecondary.configure(
                        title = fragment.getString(R.string.failed),
                        message = state.message,
                        positiveText = fragment.getString(R.string.ok),
                        drawableRes = R.drawable.img_exclamation,
                    )
                    fragment.vgAlertSecondary.onPositive = DismissSubmitFailDialogAction(fragment)
                    fragment.vgAlertSecondary.show()
                    fragment.productViewModel.setIdle()
                }

                else -> {}
            }
        }
    }
}
