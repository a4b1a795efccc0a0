package app.socialprofile

import androidx.constraintlayout.widget.ConstraintLayout
import com.lorriro.smart.view.social.SocialLoginProfileActivity
import startup.InjectedActivity

/** Base of the profile screen after a social login: injected through the activity component, laid out by [createRootView]. */
abstract class BaseActivity : InjectedActivity() {

    abstract fun createRootView(): ConstraintLayout

    override fun createRootLayout(): ConstraintLayout = createRootView()

    override fun inject(component: Any) {
        (component as ActivityInjector).injectSocialLoginProfileActivity(this as SocialLoginProfileActivity)
    }
}
