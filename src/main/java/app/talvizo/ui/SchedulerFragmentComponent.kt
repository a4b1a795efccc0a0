package app.talvizo.ui

import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoSchedulerFragment

/** Injects DemoTalviZoSchedulerFragment; the DI component implements it. */
interface SchedulerFragmentComponent {
    fun injectScheduler(demoTalviZoSchedulerFragment: DemoTalviZoSchedulerFragment)
}
