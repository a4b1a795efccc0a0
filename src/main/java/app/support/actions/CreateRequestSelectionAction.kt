/*
 * Category pick callback: stores the chosen ProductCategory on the request view model and enables
 * the Next button; nothing here disables it again.
 */
package app.support.actions

import app.data.ProductCategory
import com.lorriro.smart.view.home.support.CreateRequestStep1Fragment

class CreateRequestSelectionAction(private val fragment: CreateRequestStep1Fragment) : (ProductCategory) -> Unit {
    override fun invoke(data: ProductCategory) {
        fragment.requestViewModel.selectedTab = data
        fragment.binding.btnNext.isEnabled = true
    }
}
