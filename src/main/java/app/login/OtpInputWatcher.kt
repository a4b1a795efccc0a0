/*
 * Sends each finished edit of the OTP field to the view model's OTP validation.
 */
package app.login

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.login.EmailLoginFragment

class OtpInputWatcher(private val fragment: EmailLoginFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Validation gets the full current text and false.
        fragment.viewModel.validateOtp(s.toString(), false)
    }
}
