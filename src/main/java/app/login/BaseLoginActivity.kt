package app.login

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog.SnackbarDialog
import app.viewmodel.LoginViewModel
import com.lorriro.smart.view.login.LoginActivity
import startup.InjectedActivity

/**
 * Base of the login screen: injected through the activity component, laid out by
 * [createRootView]; holds the snackbar and the login view model that session expiry clears.
 */
abstract class BaseLoginActivity : InjectedActivity() {

    lateinit var vgSnackbar: SnackbarDialog
    val loginViewModel: LoginViewModel by viewModels()

    abstract fun createRootView(): ConstraintLayout

    override fun createRootLayout(): ConstraintLayout = createRootView()

    override fun inject(component: Any) {
        (component as ActivityInjector).injectLoginActivity(this as LoginActivity)
    }

    suspend fun initLoginApi() = loginInit(this as LoginActivity)
}
