/*
 * Reacts to a panel brand picked in a bottom sheet. It stores the item in the view model, writes
 * its title into the brand field, and clears the model, capacity and count inputs and the selected
 * components. The panel list is then rebuilt from placeholders and handed to the adapter. One
 * exact title switches the screen between the manual capacity field and the panel list.
 */
package app.addproduct.ui

import android.view.View
import app.model.BottomSheetSelectionItem

class PanelSelectionHandler(private val fragment: InverterDataFragment) :
    Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(item: BottomSheetSelectionItem) {
        fragment.inverterViewModel.warrantyImage = item
        val label = item.title
        fragment.binding.panelBrandInput.setText(label)
        fragment.binding.panelModelInput.text?.clear()
        fragment.binding.panelCapacityInput.text?.clear()
        fragment.binding.totalPanelsInput.text?.clear()

        fragment.inverterViewModel.selectedComponents.clear()

        fragment.panelItemsList.clear()
        // The old list is emptied and the field then points at a new placeholder list, so the
        // adapter must be given this new reference.
        fragment.panelItemsList = fragment.inverterDataUtils.placeholderComponents(1)

        fragment.inverterAddPanelAdapter.items = fragment.panelItemsList
        fragment.inverterAddPanelAdapter.notifyDataSetChanged()

        // Only an exact, case-sensitive match hides and locks the capacity field and shows the
        // panel list. Any other title restores the field.
        if (item.title.equals("admin@panels.example", false)) {
            fragment.binding.panelCapacityInput.isFocusable = false
            fragment.binding.panelCapacityInput.isFocusableInTouchMode = false
            fragment.binding.panelCapacityInput.isCursorVisible = false
            fragment.binding.panelCapacityLayout.visibility = View.GONE
            fragment.showPanelList(true)
        } else {
            fragment.binding.panelCapacityInput.isFocusable = true
            fragment.binding.panelCapacityInput.isFocusableInTouchMode = true
            fragment.binding.panelCapacityInput.isCursorVisible = true
            fragment.binding.panelCapacityLayout.visibility = View.VISIBLE
            fragment.showPanelList(false)
        }

        fragment.binding.panelClearButton.isEnabled = true
    }
}
