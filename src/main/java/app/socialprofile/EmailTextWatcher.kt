/*
 * Re-validates the email text after every edit through the view model, passing showError = false.
 * The two other TextWatcher callbacks do nothing.
 */
package app.socialprofile

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.social.SocialLoginProfileActivity

class EmailTextWatcher(private val activity: SocialLoginProfileActivity) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) = Unit

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) = Unit

    override fun afterTextChanged(s: Editable?) {
        // A null Editable reaches the validator as the text "null".
        activity.profileViewModel.validateEmail(s.toString(), showError = false)
    }
}
