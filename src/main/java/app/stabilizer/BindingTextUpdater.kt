package app.stabilizer

import app.model.BottomSheetSelectionItem

class BindingTextUpdater(private val owner: EnergyLimitBottomSheet) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        // The shown text and the stored limit always come from the same item.
        owner.binding.passwordInput.setText(item.desc ?: item.title)
        // The unit rows carry the value times ten in type (2.5 gives 25).
        owner.unitLimit = item.type
    }
}
