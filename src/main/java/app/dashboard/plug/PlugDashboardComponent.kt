package app.dashboard.plug

import com.lorriro.smart.demo.dashboard.plug.DemoPlugDashboardFragment

/** Injects DemoPlugDashboardFragment; the DI component implements it. */
interface PlugDashboardComponent {
    fun inject(demoPlugDashboardFragment: DemoPlugDashboardFragment)
}
