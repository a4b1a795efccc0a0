/*
 * Stores the picked item's id on the edit view model, shows its title in the input and clears that
 * input's error.
 */
package app.productedit

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.home.myproducts.edit.ProductEditFragment

internal class BatteryBrandPicked(
    private val owner: ProductEditFragment
) : Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(selectedItem: BottomSheetSelectionItem) {
        // An item with a null id throws here.
        owner.viewModel.selectedStateId = selectedItem.id!!
        owner.binding.etTimeZone.setText(selectedItem.title)
        owner.binding.timeZoneTextInput.error = null
    }
}
