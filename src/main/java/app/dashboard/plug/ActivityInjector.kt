package app.dashboard.plug

import com.lorriro.smart.demo.dashboard.plug.DemoPlugDashboardActivity

/** Injects the dashboard activities of this package; the DI component implements it. */
interface ActivityInjector {
    fun injectDemoPlugDashboardActivity(demoPlugDashboardActivity: DemoPlugDashboardActivity)
}
