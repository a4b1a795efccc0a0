/*
 * Binds a text field row: the item's title becomes the hint, any edit clears the error on the
 * timePicker layout and enables cancelButton only while the text is non-empty, and clicking
 * cancelButton hands the bound item to onClick.
 */
package app.ui.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import app.databinding.TimePickerDialogBinding
import app.model.BottomSheetSelectionItem

class InputValidationViewHolder(
    val binding: TimePickerDialogBinding,
    val onClick: (BottomSheetSelectionItem) -> Unit,
    val context: Context
) : ItemViewHolder(binding) {

    companion object {
        const val VIEW_TYPE = 0
    }

    override fun bind(item: BottomSheetSelectionItem) {
        (binding.labelView as com.google.android.material.textfield.TextInputEditText).hint = item.title ?: ""
        (binding.labelView as com.google.android.material.textfield.TextInputEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Reset error state on new input
                (binding.timePicker as com.google.android.material.textfield.TextInputLayout).error = null
                // Example: deleting the last character leaves length 0 and disables the button.
                binding.cancelButton.isEnabled = s.toString().length > 0
            }
        })
        // Only the item is passed; the typed text isn't written into it here.
        binding.cancelButton.setOnClickListener {
            onClick(item)
        }
    }
}
