package calculator.ui

import androidx.lifecycle.a
import app.ui.error.EnquireResult
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorEnquiryFragment
import com.lorriro.smartv2.R

/**
 * Collects the enquiry state of the view model and shows the progress dialog, the result
 * dialog or the snackbar for it.
 */
internal suspend fun OnGridSolarCalculatorEnquiryFragment.collectUiState() {
    val fragment = this
    fragment.a {
        fragment.viewModel.enquireState.a(object : yh.f_2<EnquireResult> {
            override suspend fun m(enquireResult: EnquireResult) {
                // Idle is treated as a finished submission: the progress dialog closes and the
                // success dialog opens.
                when (enquireResult) {
                    is EnquireResult.Idle -> {
                        fragment.progressDialog.dismiss()
                        // The dialog is configured before its close handler and show(), so it is
                        // never shown with stale text.
                        fragment.dialog.configure(
                            fragment.getString(R.string.alert_successful),
                            fragment.getString(R.string.alert_enquiry_submit_success),
                            positiveText = fragment.getString(R.string.close),
                            imageResId = R.drawable.img_dialog_success
                        )
                        fragment.dialog.onNegative = {
                            kotlin.jvm.internal.y_2.I(fragment).q()
                            fragment.dialog.dismiss()
                        }
                        fragment.dialog.show()
                    }
                    is EnquireResult.Loading -> {
                        // Loading only clears the progress title. It neither shows nor dismisses
                        // the dialog.
                        fragment.progressDialog.updateTitle("")
                    }
                    is EnquireResult.ApiError -> {
                        // Every API error closes the progress dialog first, whichever branch
                        // follows.
                        fragment.progressDialog.dismiss()

                        when (enquireResult.errorCode) {
                            // Code 600 shows the server's own message in the snackbar. Every other
                            // code gets the generic failure dialog instead.
                            600 -> {
                                val responseMessage = enquireResult.message
                                fragment.vgSnackbar.showMessage(responseMessage)
                            }
                            else -> {
                                fragment.dialog.configure(
                                    fragment.getString(R.string.alert_error),
                                    fragment.getString(R.string.error_api_fail),
                                    positiveText = fragment.getString(R.string.close),
                                    imageResId = R.drawable.img_alert
                                )
                                fragment.dialog.onNegative = {
                                    kotlin.jvm.internal.y_2.I(fragment).q()
                                    fragment.dialog.dismiss()
                                }
                                fragment.dialog.show()
                            }
                        }
                    }
                }
            }
        })
    }
}
