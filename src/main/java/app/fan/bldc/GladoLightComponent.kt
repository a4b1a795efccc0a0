package app.fan.bldc

import com.lorriro.smart.view.fan.bldc.BldcGladoFanLightCreateScheduleFragment

/** Injects BldcGladoFanLightCreateScheduleFragment from its fragment component. */
interface GladoLightComponent {
    fun inject(fragment: BldcGladoFanLightCreateScheduleFragment)
}
