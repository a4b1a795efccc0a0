/*
 * Shows a free-text field hinted with the item's title and prefilled from item.value; submitting
 * copies the typed text into item.value before calling onClick.
 */
package app.ui.adapters

import app.model.BottomSheetSelectionItem
import app.databinding.CustomInputSheetBinding

class TextInputViewHolder(
    val binding: CustomInputSheetBinding,
    val onClick: (BottomSheetSelectionItem) -> Unit
) : ItemViewHolder(binding) {

    companion object {
        const val VIEW_TYPE = 0
    }

    override fun bind(item: BottomSheetSelectionItem) {
        binding.etCustomValue.hint = item.title ?: ""
        // A null value clears the field, so a reused holder doesn't show an earlier row's text.
        binding.etCustomValue.setText(item.value as String? ?: "")
        binding.buttonSubmit.setOnClickListener {
            // The typed text is what the row hands back.
            item.value = binding.etCustomValue.text.toString()
            onClick(item)
        }
    }
}
