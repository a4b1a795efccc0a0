package app.fan.bldc

import com.lorriro.smart.view.fan.bldc.BldcDashboardActivity

/** The activity component's injector for the BLDC dashboard activity. */
interface ActivityInjector {
    fun injectBldcDashboardActivity(bldcDashboardActivity: BldcDashboardActivity)
}
