package app.fragments

/** Injects the demo BLDC fan analytics fragment; the fragment component implements it. */
interface DemoBldcFanAnalyticsComponent {
    fun inject(fragment: DemoBldcFanAnalyticsFragment)
}
