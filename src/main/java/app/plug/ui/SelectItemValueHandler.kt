/*
 * Sends the chosen bottom-sheet item's id as a mode command; an item with a null id is ignored.
 */
package app.plug.ui

import app.model.BottomSheetSelectionItem

class SelectItemValueHandler(
    private val fragment: PlugSmartTabFragment
) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(selectedItem: BottomSheetSelectionItem) {
        selectedItem.id?.let { fragment.dashboardViewModel.sendModeCommand(it) }
    }
}
