/*
 * Clickable span that opens the terms-of-use page through LocaleHelper.openWebPage with the
 * fragment's activity. Its drawing keeps the default link styling except for the underline.
 */
package signup

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.service.LocaleHelper
import com.lorriro.smart.view.signup.SignupFragment

/** Link span opening the terms of use. */
class SignupTermsLinkSpan(
    private val fragment: SignupFragment
) : ClickableSpan() {
    /**
     * requireActivity throws IllegalStateException if the fragment is no longer attached when the
     * span is tapped.
     */
    override fun onClick(widget: View) = LocaleHelper.openWebPage(fragment.requireActivity(), "https://portal.example/#/?id=termsOfUse")
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Set after super, because ClickableSpan's default draw state turns the underline on.
        ds.isUnderlineText = false
    }
}
