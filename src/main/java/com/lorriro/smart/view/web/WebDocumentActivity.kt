/*
 * Displays a remote document through the Google Docs viewer in a WebView and lets the user
 * download the original file. onCreate makes the toolbar the action bar, with an up arrow and an
 * optional title from the TITLE extra. It then loads the viewer page built from the URL extra when
 * the network checker reports a connection, and shows an error snackbar otherwise. A download menu
 * action hands the same URL extra to the system DownloadManager, and binding must be set by
 * inflateLayout before onCreate reads it.
 */
package com.lorriro.smart.view.web

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import app.databinding.DialogHeaderBinding
import app.dialog.SnackbarDialog
import app.service.NetworkChecker
import androidx.viewbinding.ViewBindings
import app.web.BaseDocumentActivity
import app.web.DocumentSnackbarCallback
import app.web.DocumentWebViewClient
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import java.nio.file.Paths
import javax.inject.Inject

@AndroidEntryPoint
class WebDocumentActivity : BaseDocumentActivity() {
    @Inject
    lateinit var internetService: NetworkChecker
    @Inject
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var binding : DialogHeaderBinding
    var shouldLoad = true

    override fun inflateLayout(): ConstraintLayout {
        val view = layoutInflater.inflate(R.layout.activity_document_web, null, false)
        // Bind the layout's views, reporting the first one that is missing
        var missingId = R.id.progress_circular
        val progressCircular = ViewBindings.findChildViewById(view, R.id.progress_circular) as CircularProgressIndicator?
        if (progressCircular != null) {
            // Lookups run in order: progress indicator, toolbar, then WebView, and missingId names
            // whichever one fails first.
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById(view, R.id.toolbar) as Toolbar?
            if (toolbar != null) {
                missingId = R.id.webview
                val webview = ViewBindings.findChildViewById(view, R.id.webview) as WebView?
                if (webview != null) {
                    binding = DialogHeaderBinding(view as ConstraintLayout, progressCircular, toolbar, webview, 0)
                    return binding.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Hides the view in divider by casting it to a progress indicator before the snackbar shows
     * the string resource.
     */
    fun showErrorMessage(msgId: Int) {
        (binding.divider as CircularProgressIndicator).isInvisible = true
        vgSnackbar.showMessage(message = getString(msgId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // closeButton is cast to Toolbar and becomes the action bar, so supportActionBar is
        // non-null for the calls below.
        setSupportActionBar(binding.closeButton as Toolbar)
        // Without a TITLE extra the action bar keeps its default title.
        if (intent.getStringExtra("TITLE") != null) supportActionBar?.title = intent.getStringExtra("TITLE")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.show()
        // The URL extra is encoded as the viewer's url parameter; a missing extra shows an error
        // instead of loading.
        val webUrl = "https://docs.google.com/gview?embedded=true&url=${Uri.encode(intent.getStringExtra("URL"))}"

        // Uri.encode above escapes reserved characters too, so a colon becomes %3A, a slash %2F
        // and a space %20, and the whole document link travels as one url parameter. The retry
        // callback is set before any error so the snackbar's retry is wired from the first
        // message.
        vgSnackbar.onRetry = DocumentSnackbarCallback(this)

        if (intent.getStringExtra("URL").isNullOrEmpty()) {
            showErrorMessage(R.string.network_error_common)
            return
        }

        if (internetService.isConnected()) {
            val webSettings = (binding.titleText as WebView).settings
            // Scripts and DOM storage are on, the page is fitted to the screen width, file access
            // is off, and pinch zoom uses built-in controls. clearCache(true) also clears
            // disk-cached files.
            webSettings.javaScriptEnabled = true
            webSettings.loadWithOverviewMode = true
            webSettings.useWideViewPort = true
            webSettings.domStorageEnabled = true
            webSettings.allowFileAccess = false
            webSettings.setSupportZoom(true)
            webSettings.builtInZoomControls = true
            (binding.titleText as WebView).clearCache(true)
            (binding.titleText as WebView).webViewClient = DocumentWebViewClient(this)
            try {
                (binding.titleText as WebView).loadUrl(webUrl)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else showErrorMessage(R.string.network_error_no_internet)
    }

    /**
     * Returning true lets the menu holding the download action be shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.web_document_menu, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and closes the viewer.
            android.R.id.home -> finish()
            R.id.action_download -> {
                val downloadLink = intent.getStringExtra("URL")
                // Get the download manager
                val downloadManager = this.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // Create a request for the download
                val uri = Uri.parse(downloadLink)
                val request = DownloadManager.Request(uri)

                // Set the notification visibility and destination for the download
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                val dir : String = Environment.DIRECTORY_DOWNLOADS
                // The saved file takes the last path segment of the raw URL string, e.g. a link
                // ending in /docs/manual.pdf gives manual.pdf.
                val filePath = Paths.get(downloadLink)

                // The file is saved in the Downloads folder under the app's own external files
                // directory, which needs no storage permission.
                request.setDestinationInExternalFilesDir(this, dir, filePath.fileName.toString())

                // Enqueue the download
                downloadManager.enqueue(request)
            }
            else ->  return super.onOptionsItemSelected(item)
        }
        // Handled items report true so the event stops here; any other item falls back to the
        // superclass.
        return true
    }
}
