package app.hilt.fragment

import com.lorriro.smart.demo.dashboard.pump.DemoPumpDashboardFragment

/** Injects DemoPumpDashboardFragment; the app component implements it. */
interface DemoPumpDashboardInjector {
    fun injectDemoPumpDashboardFragment(demoPumpDashboardFragment: DemoPumpDashboardFragment)
}
