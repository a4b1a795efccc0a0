package pump

import com.lorriro.smart.view.pump.PumpDashboardFragment

/** Injects PumpDashboardFragment; the DI component implements it. */
interface PumpDashboardFragmentInjector {
    fun inject(pumpDashboardFragment: PumpDashboardFragment)
}
