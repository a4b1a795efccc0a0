/*
 * Rebuilds the country list filtered by the typed text, without the search hint, and swaps it into
 * the bottom sheet.
 */
package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment

internal class ProductNameHandler(
    private val fragment: AddProductDetailsFragment
) : (String) -> Unit {

    override fun invoke(text: String) {
        val filtered = fragment.addProductViewModel.buildCountryItems(text, showSearchHint = false)

        fragment.bottomSheetFragment.replaceItems(filtered)
    }
}
