/*
 * Sends each finished edit of the password field to the view model's password validation.
 */
package app.login

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.login.EmailLoginFragment

class PasswordInputWatcher(private val fragment: EmailLoginFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Only afterTextChanged acts; the two earlier callbacks are left empty.
        fragment.viewModel.validatePassword(s.toString(), false)
    }
}
