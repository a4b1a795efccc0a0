package app.talvizo

import com.lorriro.smart.view.talvizo.TalviZoDashboardActivity

/** Injects the dashboard activities of this package; the DI component implements it. */
interface ActivityInjector {
    fun injectTalviZoDashboardActivity(talviZoDashboardActivity: TalviZoDashboardActivity)
}
