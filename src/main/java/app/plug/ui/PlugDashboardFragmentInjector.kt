package app.plug.ui

import com.lorriro.smart.view.plug.PlugDashboardFragment

/** Injects PlugDashboardFragment; the DI component implements it. */
interface PlugDashboardFragmentInjector {
    fun injectBasePlugFragment(plugDashboardFragment: PlugDashboardFragment)
}
