package app.dashboard.coachmark

/** Injects TrendsFragment; the app component implements it. */
interface FragmentInjectorH {
    fun inject(trendsFragment: TrendsFragment)
}
