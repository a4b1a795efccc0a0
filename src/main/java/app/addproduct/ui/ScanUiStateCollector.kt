/*
 * Maps scan events to the scan screen. Reset shows progress. Scan errors and unsupported products
 * hide progress and show a message dialog. A scanning event checks the scanned product and either
 * moves on to the details screen or reports an invalid QR code. Every branch except Reset and
 * ignored events ends by setting the view model idle.
 */
package app.addproduct.ui

import androidx.core.view.isVisible
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductScanFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import app.state.ScanEvent

class ScanUiStateCollector(
    private val fragment: AddProductScanFragment
) : FlowCollector<ScanEvent> {

    override suspend fun emit(value: ScanEvent) {
        when (value) {
            is ScanEvent.Reset -> {
                fragment.setProgressVisible(true)
            }

            is ScanEvent.ProductScanError -> {
                fragment.setProgressVisible(false)
                fragment.showMessageDialog(
                    fragment.getString(R.string.failed),
                    value.message
                )
                fragment.viewModel.setIdle()
            }

            is ScanEvent.ProductNotSupported -> {
                fragment.setProgressVisible(false)
                fragment.showMessageDialog(
                    fragment.getString(R.string.support_unavailable),
                    value.message ?: ""
                )
                fragment.viewModel.setIdle()
            }

            is ScanEvent.ProductScanning -> {
                val product = fragment.viewModel.scannedProduct

                // A product with no id, or no scanned product at all, is reported as an invalid QR
                // code.
                if (product?.productId != null) {
                    // Step two is hidden and submit disabled first, so the button is already off
                    // when navigation starts.
                    fragment.binding.clStepTwo.isVisible = false
                    fragment.binding.pdStepTwo.isVisible = false
                    fragment.binding.btSubmit.isEnabled = false

                    fragment.navigate(
                        R.id.action_AddProductScanFragment_to_AddProductDetailsFragment
                    )
                } else {
                    fragment.setProgressVisible(false)
                    fragment.showMessageDialog(
                        fragment.getString(R.string.failed),
                        fragment.getString(R.string.invalid_qr_code)
                    )
                }
                fragment.viewModel.setIdle()
            }
            else -> {}
        }
    }
}
