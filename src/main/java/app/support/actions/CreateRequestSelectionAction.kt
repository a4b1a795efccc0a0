package app.support.actions

import app.data.ProductCategory
import com.lorriro.smart.view.home.support.CreateRequestStep1Fragment

class CreateRequestSelectionAction(private val fragment: CreateRequestStep1Fragment) : (data: ProductCategory) -> Unit {
    override fun invoke(data: ProductCategory) {
        fragment.viewModel.selectedTab = data
        // nextButton may be null; then only the selection is stored.
        fragment.binding.nextButton?.isEnabled = true
    }
}
