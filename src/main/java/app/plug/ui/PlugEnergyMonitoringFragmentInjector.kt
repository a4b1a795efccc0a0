package app.plug.ui

import com.lorriro.smart.view.plug.PlugEnergyMonitoringFragment

/** Injects PlugEnergyMonitoringFragment; the DI component implements it. */
interface PlugEnergyMonitoringFragmentInjector {
    fun injectPlugEnergyMonitoringFragment(plugEnergyMonitoringFragment: PlugEnergyMonitoringFragment)
}
