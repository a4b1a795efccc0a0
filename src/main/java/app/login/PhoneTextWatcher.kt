/*
 * Sends the phone field's full text to the view model's validatePhone after each change; the other
 * two callbacks do nothing.
 */
package app.login

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.login.PhoneLoginFragment

class PhoneTextWatcher(private val fragment: PhoneLoginFragment) : TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

    override fun afterTextChanged(p0: Editable?) {
        // A null Editable becomes the string "null" through toString, not an empty string.
        fragment.authViewModel.validatePhone(p0.toString(), false)
    }
}
