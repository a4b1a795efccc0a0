/*
 * Runs the collection of the view model's uiState only while the fragment is at least STARTED,
 * passing every event to a CrmUiEventHandler.
 */
package app.addproduct.ui

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductCrmSubmissionFragment

class CrmUiStateCollector(
    private val fragment: AddProductCrmSubmissionFragment
) {
    suspend fun collect() {
        fragment.whenStarted {
            fragment.viewModel.uiState.collect(CrmUiEventHandler(fragment))
        }
    }
}
