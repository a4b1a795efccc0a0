package app.dashboard.coachmark

import com.lorriro.smart.demo.dashboard.inverter.DemoInverterDashboardFragment

/** Injects DemoInverterDashboardFragment; the app component implements it. */
interface InverterDashboardComponent {
    fun injectInverterDashboard(demoInverterDashboardFragment: DemoInverterDashboardFragment)
}
