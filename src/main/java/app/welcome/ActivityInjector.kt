package app.welcome

import com.lorriro.smart.view.welcome.WelcomeActivity

/** Injects the welcome screen; the activity component implements it. */
interface ActivityInjector {
    fun injectWelcomeActivity(welcomeActivity: WelcomeActivity)
}
