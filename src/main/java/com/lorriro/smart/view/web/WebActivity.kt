/*
 * Shows a web page whose address arrives in the intent's URL extra, in a WebView bound from
 * activity_web. onCreate wires the snackbar retry callback, then loads the page only when the
 * network checker reports a connection. Otherwise, or when the URL extra is null or empty, it
 * hides the view held in header and shows an error snackbar. binding must already be set by
 * inflateLayout before onCreate reads it, or the lateinit access throws.
 */
package com.lorriro.smart.view.web

import android.os.Bundle
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import app.databinding.PanelItemBinding
import app.dialog.SnackbarDialog
import app.service.NetworkChecker
import androidx.viewbinding.ViewBindings
import app.web.BaseWebActivity
import app.web.VgSnackbarCallback
import app.web.WebActivityClient
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class WebActivity : BaseWebActivity() {
    @Inject
    lateinit var internetService: NetworkChecker

    @Inject
    lateinit var vgSnackbar: SnackbarDialog

    lateinit var binding : PanelItemBinding
    override fun inflateLayout(): ConstraintLayout {
        val view = layoutInflater.inflate(R.layout.activity_web, null, false)
        // Bind the layout's views, reporting the first one that is missing
        var missingId = R.id.progress_circular
        val progressCircular = ViewBindings.findChildViewById(view, R.id.progress_circular) as CircularProgressIndicator?
        if (progressCircular != null) {
            missingId = R.id.webview
            val webview = ViewBindings.findChildViewById(view, R.id.webview) as WebView?
            if (webview != null) {
                binding = PanelItemBinding(1, progressCircular, webview, view as ConstraintLayout)
                return binding.rootView
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Hides the view in header by casting it to a progress indicator, then shows the given string
     * resource in the snackbar.
     */
    fun showErrorMessage(msgId: Int) {
        (binding.header as CircularProgressIndicator).isInvisible = true
        vgSnackbar.showMessage(message = getString(msgId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webUrl = intent.getStringExtra("URL")
        // Set before any error is shown so the snackbar's retry action is wired from the first
        // message.
        vgSnackbar.onRetry = VgSnackbarCallback(this)
        if (webUrl.isNullOrEmpty())
            showErrorMessage(R.string.network_error_common)

        if (internetService.isConnected()) {
            val webSettings = (binding.container as WebView).settings
            // Scripts and DOM storage are on, the wide viewport with overview mode fits the page
            // to the screen width, and file access stays off. clearCache(true) also drops
            // disk-cached files, so each load fetches fresh content.
            webSettings.javaScriptEnabled = true
            webSettings.loadWithOverviewMode = true
            webSettings.useWideViewPort = true
            webSettings.domStorageEnabled = true
            webSettings.allowFileAccess = false
            (binding.container as WebView).clearCache(true)
            (binding.container as WebView).webViewClient = WebActivityClient(this)
            try {
                (binding.container as WebView).loadUrl(webUrl!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else showErrorMessage(R.string.network_error_no_internet)
    }
}
