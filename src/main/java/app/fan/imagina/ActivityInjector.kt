package app.fan.imagina

import com.lorriro.smart.view.fan.imagina.ImaginaDashboardActivity

/** The activity component's injector for the Imagina dashboard activity. */
interface ActivityInjector {
    fun injectImaginaDashboardActivity(imaginaDashboardActivity: ImaginaDashboardActivity)
}
