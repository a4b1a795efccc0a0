/*
 * Feeds every uiState value of the fragment's addProductViewModel into a
 * ReconfigurationFlowCollector bound to that fragment.
 */
package app.product.ui

import com.lorriro.smart.view.configuration.ReconfigurationFragment

class ReconfigurationStateCollector(private val fragment: ReconfigurationFragment) {

    suspend fun collect() {
        fragment.addProductViewModel.uiState.collect(ReconfigurationFlowCollector(fragment))
    }
}
