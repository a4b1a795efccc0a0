/*
 * A clickable text span on the reset-password screen. Tapping it returns to the previous
 * destination, and it draws in orange with no underline.
 */
package app.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.login.ResetPasswordFragment
import com.lorriro.smartv2.R

class LoginLinkSpan(private val fragment: ResetPasswordFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.findNavController().popBackStack()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The super call sets the default link colour and underline first, so these two lines
        // override both.
        ds.isUnderlineText = false
        ds.color = fragment.resources.getColor(R.color.orange, fragment.context?.theme)
    }
}
