package app.fragments

import com.lorriro.smart.demo.dashboard.bldcfan.DemoBldcFanCreateScheduleFragment

/** Injects the demo BLDC fan create-schedule fragment; the fragment component implements it. */
interface DemoBldcFanCreateScheduleComponent {
    fun inject(fragment: DemoBldcFanCreateScheduleFragment)
}
