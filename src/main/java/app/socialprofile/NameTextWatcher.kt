/*
 * Re-validates the name text after every edit through the view model, passing showError = false.
 * The two other TextWatcher callbacks do nothing.
 */
package app.socialprofile

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.social.SocialLoginProfileActivity

class NameTextWatcher(private val activity: SocialLoginProfileActivity) : TextWatcher {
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
        activity.profileViewModel.validateName(s.toString(), showError = false)
    }
}
