package app.web

import androidx.constraintlayout.widget.ConstraintLayout
import com.lorriro.smart.view.web.WebDocumentActivity
import startup.InjectedActivity

/** Base of the in-app document viewer: injected through the activity component, laid out by [inflateLayout]. */
abstract class BaseDocumentActivity : InjectedActivity() {

    abstract fun inflateLayout(): ConstraintLayout

    override fun createRootLayout(): ConstraintLayout = inflateLayout()

    override fun inject(component: Any) {
        (component as ActivityInjector).injectWebDocumentActivity(this as WebDocumentActivity)
    }
}
