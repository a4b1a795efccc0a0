/*
 * Turns a span of text on the phone login screen into a link to the email login destination, drawn
 * in the orange colour resource with no underline.
 */
package app.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.lorriro.smart.view.login.PhoneLoginFragment
import com.lorriro.smartv2.R

class EmailLoginSpan(private val fragment: PhoneLoginFragment) : ClickableSpan() {
    override fun onClick(p0: View) {
        fragment.findNavController().navigate(
            R.id.emailLoginFragment,
            null,
            navOptions {
                // Popping up to and including the phone login destination removes it from the back
                // stack, so Back from email login does not return here.
                popUpTo(R.id.phoneLoginFragment) {
                    inclusive = true
                }
            }
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color =
            fragment.resources.getColor(R.color.orange, fragment.activity?.theme)
    }
}
