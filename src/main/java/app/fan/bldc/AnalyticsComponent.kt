package app.fan.bldc

/** Injects BldcAnalyticsFragment from its fragment component. */
interface AnalyticsComponent {
    fun injectAnalytics(fragment: BldcAnalyticsFragment)
}
