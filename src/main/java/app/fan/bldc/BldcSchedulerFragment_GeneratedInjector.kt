package app.fan.bldc

/** Injects BldcSchedulerFragment from its fragment component. */
interface BldcSchedulerFragment_GeneratedInjector {
    fun injectFragment(fragment: BldcSchedulerFragment)
}
