/*
 * Attached to the enquiry email input, it does nothing unless an error is already shown, and it
 * never sets one. Emptiness is read from the field itself, while the pattern is tested against the
 * changed text passed in.
 */
package calculator.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorEnquiryFragment
import java.util.regex.Pattern

/**
 * Clears the email field error once the field is empty or the typed text matches the
 * email pattern.
 */
class EmailErrorWatcher(val fragment: OnGridSolarCalculatorEnquiryFragment) :
    TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        with(fragment.binding) {
            // No error is set here, so typing into a field without an error does no work.
            if ((tilEmail as TextInputLayout).error != null) {
                if (TextUtils.isEmpty((etEmail as TextInputEditText).text.toString())) {
                    (tilEmail as TextInputLayout).error = null
                } else {
                    val text = s.toString()
                    val pattern =
                        Pattern.compile("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")
                    if (pattern.matcher(text).matches()) {
                        (tilEmail as TextInputLayout).error = null
                    }
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
