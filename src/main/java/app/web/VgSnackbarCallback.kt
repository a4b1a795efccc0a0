package app.web

import com.lorriro.smart.view.web.WebActivity

/** Retry from the page's snackbar: opens the page again. */
class VgSnackbarCallback(private val activity: WebActivity) : () -> Unit {
    override fun invoke() {
        activity.recreate()
    }
}
