/*
 * Attached to the enquiry contact input, it reads the field's own text on each change rather than
 * the changed sequence passed in. It leaves any error in place unless it can clear it, and it
 * never sets one.
 */
package calculator.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorEnquiryFragment

/**
 * Clears the mobile field error once the field is empty or its trimmed text has 10 characters.
 */
class PhoneNumberErrorWatcher(val fragment: OnGridSolarCalculatorEnquiryFragment) :
    TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        with(fragment.binding) {
            if ((tilContact as TextInputLayout).error != null) {
                if (TextUtils.isEmpty((etContact as TextInputEditText).text.toString())) {
                    (tilContact as TextInputLayout).error = null
                } else {
                    // Only the length is tested, and inner spaces count: "12345 67890" trims to 11
                    // characters, so the error stays, while any ten characters, letters included,
                    // clear it.
                    if ((etContact as TextInputEditText).text.toString().trim().length == 10) {
                        (tilContact as TextInputLayout).error = null
                    }
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
