/*
 * Switches the email login screen between one-time-code and password entry when a radio button is
 * checked, showing the matching input group and hiding the other.
 */
package app.login

import android.widget.RadioGroup
import androidx.core.view.isVisible
import com.lorriro.smart.view.login.EmailLoginFragment
import com.lorriro.smartv2.R

class LoginTypeCheckedListener(private val fragment: EmailLoginFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_email_otp -> {
                fragment.apply {
                    loginMode = 1
                    binding.gpOtp.isVisible = true
                    binding.gpPassword.isVisible = false
                }
            }
            R.id.rb_email_password -> {
                fragment.apply {
                    loginMode = 2
                    binding.gpOtp.isVisible = false
                    binding.gpPassword.isVisible = true
                }
            }
        }
        // Runs for every checked id, even one neither branch matches, leaving the mode and the
        // groups unchanged in that case.
        fragment.binding.btLogin.isEnabled = true
    }
}
