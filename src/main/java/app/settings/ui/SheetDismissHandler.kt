/*
 * Handles an item picked in the sheet: it reports it through onSelected, marks the selection as
 * finished, and closes the sheet only if dismissRequested is already true.
 */
package app.settings.ui

import app.model.BottomSheetSelectionItem

internal class SheetDismissHandler(
    private val owner: SelectionBottomSheet
) : (BottomSheetSelectionItem) -> Unit {

    override fun invoke(selectedItem: BottomSheetSelectionItem) {
        owner.onSelected?.invoke(selectedItem)
        owner.isSelecting = false
        if (owner.dismissRequested) {
            owner.dismissSheet()
        }
    }
}
