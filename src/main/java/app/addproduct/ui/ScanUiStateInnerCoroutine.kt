/*
 * Sends each uiState value from the scan view model to a ScanUiStateCollector for this fragment.
 */
package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductScanFragment

suspend fun AddProductScanFragment.collectScanUiStateInner() {
    viewModel.uiState.collect(ScanUiStateCollector(this))
}
