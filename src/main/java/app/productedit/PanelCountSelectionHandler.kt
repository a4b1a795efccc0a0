/*
 * Accepts a picked total panel count only if validateCapacities passes. Otherwise it puts the
 * checkmarks back on the choice stored earlier.
 */
package app.productedit

import app.model.BottomSheetSelectionItem

internal class PanelCountSelectionHandler(
    private val owner: InverterDataFragment
) : Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(selectedItem: BottomSheetSelectionItem) {
        // A null title becomes the string "null" here.
        val currentTotalCapacity = selectedItem.title.toString()

        if (owner.validateCapacities(currentTotalCapacity)) {
            owner.addProductViewModel.totalPanelCount = selectedItem
            owner.binding.totalPanelsInput.setText(selectedItem.title)
        } else {
            val previousValue = owner.addProductViewModel.totalPanelCount?.title
            // Only entries whose title equals the stored one stay checked. With nothing stored,
            // all are unchecked. The list is then handed back to selectionViewModel.
            owner.totalPanelCountList.forEach { panel ->
                panel.checked = previousValue?.let { panel.title.equals(it, ignoreCase = false) } ?: false
            }
            owner.selectionViewModel.items = owner.totalPanelCountList
        }
    }
}
