package app.web

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isInvisible
import com.lorriro.smart.view.web.WebDocumentActivity
import com.lorriro.smartv2.R

/** Hides the document's progress once it has loaded, and reports a document that fails to load. */
class DocumentWebViewClient(private val activity: WebDocumentActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        activity.binding.divider.isInvisible = true
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) activity.showErrorMessage(R.string.network_error_common)
    }
}
