/*
 * Sends each finished edit of the email field to the view model's email validation.
 */
package app.login

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.login.EmailLoginFragment

class EmailInputWatcher(private val fragment: EmailLoginFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // The second argument is always false here.
        fragment.viewModel.validateEmail(s.toString(), false)
    }
}
