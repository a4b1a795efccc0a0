package app.plug.ui

import com.lorriro.smart.view.plug.PlugDashboardActivity

/** Injects the dashboard activities of this package; the DI component implements it. */
interface ActivityInjector {
    fun injectPlugDashboardActivity(plugDashboardActivity: PlugDashboardActivity)
}
