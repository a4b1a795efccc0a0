package app.talvizo.ui

import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoCreateScheduleFragment

/** Injects DemoTalviZoCreateScheduleFragment; the DI component implements it. */
interface CreateScheduleFragmentComponent {
    fun injectCreateSchedule(demoTalviZoCreateScheduleFragment: DemoTalviZoCreateScheduleFragment)
}
