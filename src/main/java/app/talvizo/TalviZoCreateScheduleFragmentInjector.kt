package app.talvizo

import com.lorriro.smart.view.talvizo.TalviZoCreateScheduleFragment

/** Injects TalviZoCreateScheduleFragment; the DI component implements it. */
interface TalviZoCreateScheduleFragmentInjector {
    fun injectTalviZoCreateScheduleFragment(talviZoCreateScheduleFragment: TalviZoCreateScheduleFragment)
}
