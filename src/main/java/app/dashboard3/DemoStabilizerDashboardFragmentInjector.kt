package app.dashboard3

import com.lorriro.smart.demo.dashboard.stabilizer.DemoStabilizerDashboardFragment

/** Injects the demo stabilizer dashboard fragment; the fragment component implements it. */
interface DemoStabilizerDashboardFragmentInjector {
    fun injectDemoStabilizerDashboardFragment(fragment: DemoStabilizerDashboardFragment)
}
