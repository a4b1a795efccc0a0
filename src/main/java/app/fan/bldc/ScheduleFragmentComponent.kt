package app.fan.bldc

import com.lorriro.smart.view.fan.bldc.BldcCreateScheduleFragment

/** Injects BldcCreateScheduleFragment from its fragment component. */
interface ScheduleFragmentComponent {
    fun injectSchedule(fragment: BldcCreateScheduleFragment)
}
