package app.addproduct.ui

import androidx.lifecycle.y_2
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductCrmSubmissionFragment

class CrmUiStateCollector(
    private val fragment: AddProductCrmSubmissionFragment
) {
    /**
     * Suspends while uiState is collected, handing every event to CrmUiEventHandler.
     */
    suspend fun collect() {
        y_2.a(fragment) {
            fragment.viewModel.uiState.collect(CrmUiEventHandler(fragment))
        }
    }
}
