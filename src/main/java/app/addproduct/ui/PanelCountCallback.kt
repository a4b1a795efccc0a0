/*
 * Handles a panel-count pick from a bottom sheet: a valid title is stored and written to the
 * input, otherwise the list's checks revert to the previous pick.
 */
package app.addproduct.ui

import app.model.BottomSheetSelectionItem

internal class PanelCountCallback(private val fragment: InverterDataFragment) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(it: BottomSheetSelectionItem) {
        if(fragment.validatePanelInput(it.title.toString())) {
            fragment.inverterViewModel.productImage = it
            fragment.binding.totalPanelsInput.setText(it.title)
        } else {
            //reset list selection to previous item
            val title = fragment.inverterViewModel.productImage?.title
            fragment.totalPanelCountList.forEach {
                // With no previous pick the title is null, so every item ends up unchecked.
                it.checked = title != null && it.title?.contains(title) == true
            }
            fragment.dialogViewModel.items = fragment.totalPanelCountList
        }
    }
}
