package app.fan.bldc

/** Injects BldcGladoFanSchedulerTabFragment from its fragment component. */
interface BldcVacFragment_GeneratedInjector {
    fun injectFragment(fragment: BldcGladoFanSchedulerTabFragment)
}
