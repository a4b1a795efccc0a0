/*
 * Observes the view model's uiState for a ProductDetailsFragment2 and turns CRM submission
 * outcomes into dialogs. On success, it dismisses the progress dialog and shows a non-cancelable
 * confirmation that names the product, with DismissAndFinishAction on its positive button. On
 * error, it passes the event's message to the fragment's error dialog. It ignores every other
 * event type.
 */
package app.product.ui

import app.state.ScanEvent
import androidx.lifecycle.whenStarted
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.collect

class CrmStateCollector(private val fragment: ProductDetailsFragment2) {

    suspend fun collect() {
        // whenStarted runs the collection only while the fragment's lifecycle is at least STARTED
        // and suspends it otherwise, so dialogs are not touched while the fragment is stopped.
        fragment.whenStarted {
            fragment.viewModel.uiState.collect {
                when (it) {
                    is ScanEvent.Reset -> {
                        fragment.progressDialog.updateTitle("")
                    }
                    is ScanEvent.CrmSubmissionSuccess -> {
                        fragment.progressDialog.dismiss()
                        with(fragment.vgConnectProductSuccessDialog) {
                            configure(
                                title = fragment.getString(R.string.product_added),
                                message = fragment.getString(
                                    R.string.product_added_successfully,
                                    fragment.myProduct.productName
                                ),
                                positiveText = fragment.getString(R.string.ok),
                                drawableRes = R.drawable.img_confirmation_icon
                            )
                            setCancelable(false)
                            onPositive = DismissAndFinishAction(fragment)
                            show()
                        }
                    }
                    is ScanEvent.CrmSubmissionError -> {
                        fragment.progressDialog.dismiss()
                        fragment.showErrorDialog(it.message)
                    }
                    else -> {}
                }
            }
        }
    }
}
