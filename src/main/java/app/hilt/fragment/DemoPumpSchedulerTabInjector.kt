package app.hilt.fragment

/** Injects DemoPumpSchedulerTabFragment; the app component implements it. */
interface DemoPumpSchedulerTabInjector {
    fun injectDemoPumpSchedulerTabFragment(demoPumpSchedulerTabFragment: DemoPumpSchedulerTabFragment)
}
