package app.inverter2

import com.lorriro.smart.demo.dashboard.inverter.DemoInverterDashboardActivity
import com.lorriro.smart.view.inverter.InverterDashboardActivity

/** Injects the inverter dashboard activities; the DI component implements it. */
interface ActivityInjector {
    fun injectInverterDashboardActivity(inverterDashboardActivity: InverterDashboardActivity)
    fun injectDemoInverterDashboardActivity(demoInverterDashboardActivity: DemoInverterDashboardActivity)
}
