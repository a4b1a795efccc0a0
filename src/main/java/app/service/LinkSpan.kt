/*
 * Clickable text span that opens the link at a given index in a shared list, chosen by its scheme,
 * and is drawn without an underline.
 */
package app.service

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.model.ClickableHyperLink

class LinkSpan(
    private val links: List<ClickableHyperLink>,
    private val index: Int,
    private val host: ClickableLinkSpanner
) : ClickableSpan() {

    override fun onClick(view: View) {
        // Schemes other than the two cases below do nothing on click, and links[index] throws if
        // index lies outside the list.
        when (links[index].uriScheme) {
            "mailto", "tel" -> {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(links[index].uriScheme + ":" + links[index].linkText)
                )
                host.context.startActivity(intent)
            }

            "https://api.whatsapp.com/send?phone=" -> {
                val intent = Intent(Intent.ACTION_VIEW)
                // The fixed prefix +91 is inserted between the scheme and the link text.
                val url = (links[index].uriScheme + "+91" + links[index].linkText)
                intent.data = Uri.parse(url)
                host.context.startActivity(intent)
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
