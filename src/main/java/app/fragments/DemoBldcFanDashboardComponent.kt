package app.fragments

import com.lorriro.smart.demo.dashboard.bldcfan.DemoBldcFanDashboardFragment

/** Injects the demo BLDC fan dashboard fragment; the fragment component implements it. */
interface DemoBldcFanDashboardComponent {
    fun inject(fragment: DemoBldcFanDashboardFragment)
}
