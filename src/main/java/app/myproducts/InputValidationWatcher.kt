/*
 * Text watcher that re-validates the share input after every edit. Text made only of digits goes
 * to the view model as a phone number and anything else as an e-mail, both with showError = false.
 * When the field becomes empty it also clears the error on timePicker and the end icon on
 * saveButton.
 */
package app.myproducts

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.custom.VgTextInputEditText
import java.util.regex.Pattern

internal class InputValidationWatcher(
    private val fragment: ShareProductBottomSheet,
) : TextWatcher {
    @Suppress("EmptyFunctionBlock")
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    @Suppress("EmptyFunctionBlock")
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val text = s.toString()
        // Digits only are treated as a phone number, anything else as an e-mail address
        val inputType = if (Pattern.matches("^[0-9]+$", text)) {
            InputTypeResult.Type.PHONE
        } else {
            Pattern.matches("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$", text)
            InputTypeResult.Type.EMAIL
        }
        when (inputType) {

            InputTypeResult.Type.EMAIL -> {
                fragment.viewModel.validateEmail(text, showError = false)
            }

            InputTypeResult.Type.PHONE -> {
                fragment.viewModel.validatePhone(text, showError = false)
            }

        }

        // Runs after the validation call, so an emptied field ends with no error on timePicker and
        // no end icon on saveButton.
        if (s.toString().isEmpty()) {
            (fragment.binding.timePicker as VgTextInputEditText).setError(null)
            (fragment.binding.saveButton as TextInputLayout).setEndIconDrawable(null)
        }
    }
}
