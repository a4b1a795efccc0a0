package app.fan.bldc

import com.lorriro.smart.demo.dashboard.bldcfan.DemoBldcFanDashboardActivity
import com.lorriro.smart.view.fan.bldc.BldcDashboardActivity

/** The activity component's injectors for the BLDC dashboard activity and its demo. */
interface ActivityInjector {
    fun injectBldcDashboardActivity(bldcDashboardActivity: BldcDashboardActivity)
    fun injectDemoBldcFanDashboardActivity(demoBldcFanDashboardActivity: DemoBldcFanDashboardActivity)
}
