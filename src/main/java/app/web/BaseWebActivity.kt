package app.web

import androidx.constraintlayout.widget.ConstraintLayout
import com.lorriro.smart.view.web.WebActivity
import startup.InjectedActivity

/** Base of the in-app web page: injected through the activity component, laid out by [inflateLayout]. */
abstract class BaseWebActivity : InjectedActivity() {

    abstract fun inflateLayout(): ConstraintLayout

    override fun createRootLayout(): ConstraintLayout = inflateLayout()

    override fun inject(component: Any) {
        (component as ActivityInjector).injectWebActivity(this as WebActivity)
    }
}
