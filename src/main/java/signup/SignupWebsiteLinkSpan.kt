/*
 * Clickable span that opens the website through LocaleHelper.openWebPage with the fragment's
 * activity, drawn as a link without an underline.
 */
package signup

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.service.LocaleHelper
import com.lorriro.smart.view.signup.SignupFragment

/** Link span opening the website. */
class SignupWebsiteLinkSpan(
    private val fragment: SignupFragment
) : ClickableSpan() {
    /**
     * requireActivity throws IllegalStateException when the fragment is detached at click time.
     */
    override fun onClick(widget: View) = LocaleHelper.openWebPage(fragment.requireActivity(), "https://portal.example")
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Must follow super, which applies the default link underline this line removes.
        ds.isUnderlineText = false
    }
}
