/*
 * Reacts to each ScanEvent from the view model's uiState flow by changing the fragment's dialogs.
 * A reset clears the progress title. A success swaps the progress dialog for a success dialog that
 * cannot be cancelled, whose OK button runs CrmSuccessDismissAction. An error swaps it for the
 * fragment's error dialog, and any other event is ignored.
 */
package app.addproduct.ui

import app.state.ScanEvent
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductCrmSubmissionFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class CrmUiEventHandler(
    private val fragment: AddProductCrmSubmissionFragment
) : FlowCollector<ScanEvent> {
    override suspend fun emit(value: ScanEvent) {
        when (value) {
            is ScanEvent.Reset -> {
                fragment.progressDialog.updateTitle("")
            }
            is ScanEvent.CrmSubmissionSuccess -> {
                fragment.progressDialog.dismiss()
                // The product name is read through a safe call, so it is null when the view model
                // holds no scanned product.
                fragment.vgSuccessDialog.configure(
                    title = fragment.getString(R.string.product_added),
                    message = fragment.getString(
                        R.string.product_added_successfully,
                        fragment.viewModel.scannedProduct?.productName
                    ),
                    positiveText = fragment.getString(R.string.ok),
                    drawableRes = R.drawable.img_confirmation_icon
                )
                // Back and outside taps cannot close it, so leaving goes through onPositive.
                fragment.vgSuccessDialog.setCancelable(false)
                fragment.vgSuccessDialog.onPositive = CrmSuccessDismissAction(fragment)
                fragment.vgSuccessDialog.show()
            }
            is ScanEvent.CrmSubmissionError -> {
                fragment.progressDialog.dismiss()
                fragment.showErrorDialog(value.message)
            }
            else -> {}
        }
    }
}
