/*
 * Attaches a LinkSpan for each hyperlink to its link text inside a string, then shows the result
 * in a text view that routes touches to those spans.
 */
package app.service

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import androidx.appcompat.widget.AppCompatTextView
import app.model.ClickableHyperLink

class ClickableLinkSpanner(context: Activity) {
    val context: Context = context

    fun applyHyperlinkForSpanClick(textView: AppCompatTextView,
                   text: String,
                   hyperlinks: List<ClickableHyperLink>) {
        val spannableString = SpannableString(text)
        // Each link span covers the first occurrence of its link text
        for (i in hyperlinks.indices) {
            val clickSpan = LinkSpan(hyperlinks, i, this)
            // For text "Read terms" and link text "terms", indexOf gives 5 and the span runs from
            // 5 to 10; two links with the same text get the same range.
            spannableString.setSpan(
                clickSpan,
                text.indexOf(hyperlinks[i].linkText),
                text.indexOf(hyperlinks[i].linkText) + hyperlinks[i].linkText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = spannableString
        // Without a link movement method the text view does not pass taps on to spans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
