package signup

import androidx.constraintlayout.widget.ConstraintLayout
import com.lorriro.smart.view.base.SocialLoginActivity
import com.lorriro.smart.view.signup.SignUpActivity

/** Base of the sign-up screen: injected through the activity component, laid out by [inflateRootView]. */
abstract class SignUpBaseActivity : SocialLoginActivity() {

    abstract fun inflateRootView(): ConstraintLayout

    override fun createRootLayout(): ConstraintLayout = inflateRootView()

    override fun inject(component: Any) {
        (component as ActivityInjector).injectSignUpActivity(this as SignUpActivity)
    }
}
