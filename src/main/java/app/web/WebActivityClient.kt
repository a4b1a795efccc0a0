package app.web

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isInvisible
import com.lorriro.smart.view.web.WebActivity
import com.lorriro.smartv2.R

/** Hides the page's progress once it has loaded, and reports a page that fails to load. */
class WebActivityClient(private val activity: WebActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        activity.binding.header.isInvisible = true
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) activity.showErrorMessage(R.string.network_error_common)
    }
}
