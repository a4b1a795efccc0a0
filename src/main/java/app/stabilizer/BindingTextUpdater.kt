package app.stabilizer

import app.model.BottomSheetSelectionItem

class BindingTextUpdater(private val owner: AcConfigurationHost) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        // The shown title and selectedId always come from the same item.
        owner.binding.passwordInput.setText(item.title)
        owner.selectedId = item.id
    }
}
