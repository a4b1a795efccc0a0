/*
 * Calls viewModel.validateName with the current text and false after every change. The
 * before-change and on-change hooks do nothing.
 */
package signup

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.signup.SignupFragment

/** Validates the name while it is typed. */
class SignupNameTextWatcher(
    private val fragment: SignupFragment
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) { fragment.viewModel.validateName(s.toString(), false) }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
