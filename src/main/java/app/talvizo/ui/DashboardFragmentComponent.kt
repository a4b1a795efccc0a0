package app.talvizo.ui

import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoDashboardFragment

/** Injects DemoTalviZoDashboardFragment; the DI component implements it. */
interface DashboardFragmentComponent {
    fun injectDashboard(demoTalviZoDashboardFragment: DemoTalviZoDashboardFragment)
}
