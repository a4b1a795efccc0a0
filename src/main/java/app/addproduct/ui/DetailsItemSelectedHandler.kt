/*
 * Applies a bottom sheet pick on the details screen: saves the item id as selectedStateId, shows
 * the title in the time zone field and clears that field's error.
 */
package app.addproduct.ui

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment

class DetailsItemSelectedHandler(
    private val fragment: AddProductDetailsFragment
) : (BottomSheetSelectionItem) -> Unit {

    override fun invoke(item: BottomSheetSelectionItem) {

        // item.id must be non-null, or !! throws NullPointerException.
        fragment.addProductViewModel.selectedStateId = item.id!!
        fragment.binding.etTimeZone.setText(item.title)
        fragment.binding.tlTimeZone.error = null
    }
}
