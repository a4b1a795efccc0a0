package app.talvizo

/** Injects TalviZoStatusFragment; the DI component implements it. */
interface DashboardStatusComponent {
    fun inject(talviZoStatusFragment: TalviZoStatusFragment)
}
