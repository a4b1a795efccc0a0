package app.launch.sync

import com.lorriro.smart.view.launch.SplashActivity

/** Injects the splash screen; the activity component implements it. */
interface ActivityInjector {
    fun injectSplashActivity(splashActivity: SplashActivity)
}
