package app.fragments

/** Injects the demo BLDC fan scheduler fragment; the fragment component implements it. */
interface DemoBldcFanSchedulerComponent {
    fun inject(fragment: DemoBldcFanSchedulerFragment)
}
