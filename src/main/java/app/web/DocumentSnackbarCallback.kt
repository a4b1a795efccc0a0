package app.web

import com.lorriro.smart.view.web.WebDocumentActivity

/** Retry from the document's snackbar: opens the document again. */
class DocumentSnackbarCallback(private val activity: WebDocumentActivity) : () -> Unit {
    override fun invoke() {
        activity.recreate()
    }
}
