package app.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.lorriro.smart.view.login.EmailLoginFragment
import com.lorriro.smartv2.R
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

/**
 * Clickable span for navigating to phone login screen.
 */
class PhoneLoginClickableSpan(val fragment: EmailLoginFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        fragment.findNavController().navigate(
            R.id.phoneLoginFragment,
            null,
            // Pops the email login screen (inclusive) off the back stack.
            NavOptions.Builder().setPopUpTo(R.id.emailLoginFragment, true).build()
        )
    }

    /**
     * super applies the default link styling first; these lines then drop the underline and use
     * the theme's orange.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.setColor(fragment.resources.getColor(R.color.orange, fragment.activity?.theme))
    }
}
