/*
 * Saves the chosen bottom-sheet item's id as the selected country id, then refreshes the country
 * display and the time zone.
 */
package app.addproduct.ui

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment

internal class ProductCategorySelectedHandler(
    private val fragment: AddProductDetailsFragment
) : (BottomSheetSelectionItem) -> Unit {

    override fun invoke(item: BottomSheetSelectionItem) {
        // item.id must be non-null, because the !! throws on a null id.
        fragment.addProductViewModel.selectedCountryId = item.id!!

        fragment.showCountry()
        fragment.updateTimeZone()
    }
}
