package app.dashboard3

import com.lorriro.smart.demo.dashboard.stabilizer.DemoStabilizerCreateScheduleFragment

/** Injects the demo stabilizer create-schedule fragment; the fragment component implements it. */
interface DemoStabilizerCreateScheduleFragmentInjector {
    fun injectFragment(fragment: DemoStabilizerCreateScheduleFragment)
}
