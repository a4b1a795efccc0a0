package app.login

import com.lorriro.smart.view.login.LoginActivity

/** Injects the login screen; the activity component implements it. */
interface ActivityInjector {
    fun injectLoginActivity(loginActivity: LoginActivity)
}
