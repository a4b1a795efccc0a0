/*
 * Applies a picked panel brand. It stores the brand, clears the model, capacity and total inputs,
 * and resets the panel rows to a fresh set. It then locks or unlocks the capacity input depending
 * on whether the title exactly matches one fixed string.
 */
package app.productedit

import android.view.View
import app.model.BottomSheetSelectionItem

internal class PanelTypeSelectionHandler(
    private val owner: InverterDataFragment
) : Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(selectedItem: BottomSheetSelectionItem) {
        owner.addProductViewModel.panelBrand = selectedItem
        owner.binding.panelBrandInput.setText(selectedItem.title)
        owner.binding.panelModelInput.text?.clear()
        owner.binding.panelCapacityInput.text?.clear()

        owner.binding.totalPanelsInput.text?.clear()
        // Clearing before addAll replaces the earlier rows rather than adding to them.
        owner.panelItemsList.clear()
        owner.panelItemsList.addAll(owner.inverterDataUtils.createOptions(1))
        owner.panelAdapter.items = owner.panelItemsList
        owner.panelAdapter.notifyDataSetChanged()

        if (selectedItem.title.equals("admin@vendor.example", ignoreCase = false)) {
            // On a match, the capacity input takes no focus or cursor and its layout is removed.
            // setPanelFieldsVisible gets true here, the opposite of the other branch.
            owner.binding.panelCapacityInput.isFocusable = false
            owner.binding.panelCapacityInput.isFocusableInTouchMode = false
            owner.binding.panelCapacityInput.isCursorVisible = false
            owner.binding.panelCapacityLayout.visibility = View.GONE
            owner.setPanelFieldsVisible(true)
        } else {
            owner.binding.panelCapacityInput.isFocusable = true
            owner.binding.panelCapacityInput.isFocusableInTouchMode = true
            owner.binding.panelCapacityInput.isCursorVisible = true
            owner.binding.panelCapacityLayout.visibility = View.VISIBLE
            owner.setPanelFieldsVisible(false)
        }

        owner.binding.panelClearButton.isEnabled = true

        owner.inverterViewModel.isEditable = true
    }
}
