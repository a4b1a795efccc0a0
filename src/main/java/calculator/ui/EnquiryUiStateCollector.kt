/*
 * Maps each enquiry result from the view model onto the screen while the fragment is at least
 * started. It shows a success dialog whose close button navigates up, updates the progress dialog
 * while loading, and for API errors shows either a snackbar with the result's message or a generic
 * error dialog. whenStarted pauses collection when the lifecycle drops below started and cancels
 * it when the lifecycle is destroyed, so results are not drawn into a stopped screen.
 */
package calculator.ui

import androidx.lifecycle.whenStarted
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.flow.FlowCollector
import app.ui.error.EnquireResult
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorEnquiryFragment
import com.lorriro.smartv2.R

/**
 * Collects the enquiry state of the view model and shows the progress dialog, the result
 * dialog or the snackbar for it.
 */
internal suspend fun OnGridSolarCalculatorEnquiryFragment.collectUiState() {
    val fragment = this
    fragment.whenStarted {
        fragment.viewModel.enquireState.collect(object : FlowCollector<EnquireResult> {
            override suspend fun emit(enquireResult: EnquireResult) {
                // Idle is handled as a finished submission, so the success dialog opens every time
                // Idle is emitted.
                when (enquireResult) {
                    is EnquireResult.Idle -> {
                        fragment.progressDialog.dismiss()
                        fragment.dialog.configure(
                            fragment.getString(R.string.alert_successful),
                            fragment.getString(R.string.alert_enquiry_submit_success),
                            positiveText = fragment.getString(R.string.close),
                            drawableRes = R.drawable.img_dialog_success
                        )
                        // The positive handler is replaced before show, so a dialog reused from an
                        // earlier result does not keep its old action.
                        fragment.dialog.onPositive = {
                            NavHostFragment.findNavController(fragment).navigateUp()
                            fragment.dialog.dismiss()
                        }
                        fragment.dialog.show()
                    }
                    is EnquireResult.Loading -> {
                        // No show call is made here; only the title of the progress dialog is
                        // updated.
                        fragment.progressDialog.updateTitle("")
                    }
                    is EnquireResult.EnquireApiError -> {
                        fragment.progressDialog.dismiss()

                        when (enquireResult.errorCode) {
                            // Only code 600 displays the message carried by the result. Any other
                            // code falls through to the generic error dialog, whose close also
                            // navigates up.
                            600 -> {
                                val responseMessage = enquireResult.message
                                fragment.vgSnackbar.showMessage(responseMessage)
                            }
                            else -> {
                                fragment.dialog.configure(
                                    fragment.getString(R.string.alert_error),
                                    fragment.getString(R.string.error_api_fail),
                                    positiveText = fragment.getString(R.string.close),
                                    drawableRes = R.drawable.img_alert
                                )
                                fragment.dialog.onPositive = {
                                    NavHostFragment.findNavController(fragment).navigateUp()
                                    fragment.dialog.dismiss()
                                }
                                fragment.dialog.show()
                            }
                        }
                    }
                    else -> {}
                }
            }
        })
    }
}
