package app.web

import com.lorriro.smart.view.web.WebActivity
import com.lorriro.smart.view.web.WebDocumentActivity

/** Injects the web page and document screens; the activity component implements it. */
interface ActivityInjector {
    fun injectWebActivity(webActivity: WebActivity)
    fun injectWebDocumentActivity(webActivity: WebDocumentActivity)
}
