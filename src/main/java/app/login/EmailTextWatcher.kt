/*
 * Passes edits in the reset-password email field to the view model: after each change, the field's
 * full text is re-validated with the flag set to false.
 */
package app.login

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.login.ResetPasswordFragment

class EmailTextWatcher(private val fragment: ResetPasswordFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) { fragment.viewModel.validateEmail(s.toString(), false) }
}
