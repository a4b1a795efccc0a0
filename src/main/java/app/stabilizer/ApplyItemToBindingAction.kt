/*
 * Applies a picked bottom-sheet item to the sheet: its title goes into the name field and its id
 * into durationLimit.
 */
package app.stabilizer

import app.model.BottomSheetSelectionItem

class ApplyItemToBindingAction(private val owner: EnergyLimitBottomSheet) : (BottomSheetSelectionItem) -> Unit {

    override fun invoke(item: BottomSheetSelectionItem) {
        owner.binding.nameInput.setText(item.title)
        owner.durationLimit = item.id
    }
}
