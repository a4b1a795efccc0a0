package app.talvizo.ui

import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoDashboardActivity

/** Injects the dashboard activities of this package; the DI component implements it. */
interface ActivityInjector {
    fun injectDemoTalviZoDashboardActivity(demoTalviZoDashboardActivity: DemoTalviZoDashboardActivity)
}
