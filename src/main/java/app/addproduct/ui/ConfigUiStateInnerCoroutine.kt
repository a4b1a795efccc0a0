/*
 * Sends every value of the view model's uiState to a new ConfigUiStateCollector bound to this
 * fragment.
 */
package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationInstructionFragment

suspend fun AddProductConfigurationInstructionFragment.collectConfigUiStateInner() {
    productViewModel.uiState.collect(ConfigUiStateCollector(this))
}
