package app.login

import androidx.constraintlayout.widget.ConstraintLayout
import com.lorriro.smart.view.login.LoginActivity
import com.lorriro.smart.view.base.SocialLoginActivity

/**
 * Base of the login screen: injected through the activity component, laid out by
 * [createRootView]; sign-in with Google and Facebook comes from [SocialLoginActivity].
 */
abstract class BaseLoginActivity : SocialLoginActivity() {

    abstract fun createRootView(): ConstraintLayout

    override fun createRootLayout(): ConstraintLayout = createRootView()

    override fun inject(component: Any) {
        (component as ActivityInjector).injectLoginActivity(this as LoginActivity)
    }

    suspend fun initLoginApi() = loginInit(this as LoginActivity)
}
