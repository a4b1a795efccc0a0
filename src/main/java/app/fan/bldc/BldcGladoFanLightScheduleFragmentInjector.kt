package app.fan.bldc

/** Injects BldcGladoFanLightScheduleFragment from its fragment component. */
interface BldcGladoFanLightScheduleFragmentInjector {
    fun injectBldcGladoFanLightScheduleFragment(fragment: BldcGladoFanLightScheduleFragment)
}
