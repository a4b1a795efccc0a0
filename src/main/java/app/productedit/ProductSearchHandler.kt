/*
 * Search callback that rebuilds the bottom sheet's country list from the query and replaces the
 * shown items.
 */
package app.productedit

import com.lorriro.smart.view.home.myproducts.edit.ProductEditFragment

class ProductSearchHandler(private val fragment: ProductEditFragment) : (String) -> Unit {
    override fun invoke(query: String) = fragment.run {
        bottomSheetFragment.replaceItems(viewModel.buildCountryItems(query, false))
    }
}
