/*
 * After every edit, passes the email text to viewModel.validateEmail with false as the second
 * argument. A null Editable arrives as the string "null".
 */
package signup

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.signup.SignupFragment

class SignupEmailTextWatcher(
    private val fragment: SignupFragment
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) { fragment.viewModel.validateEmail(s.toString(), false) }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
