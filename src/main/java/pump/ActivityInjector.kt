package pump

import com.lorriro.smart.view.pump.PumpDashboardActivity
import com.lorriro.smart.demo.dashboard.pump.DemoPumpDashboardActivity

/** Injects the dashboard activities of this package; the DI component implements it. */
interface ActivityInjector {
    fun injectPumpDashboardActivity(pumpDashboardActivity: PumpDashboardActivity)
    fun injectDemoPumpDashboardActivity(demoPumpDashboardActivity: DemoPumpDashboardActivity)
}
