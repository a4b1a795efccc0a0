package app.dashboard.coachmark

/** Injects GuideListFragment; the app component implements it. */
interface FragmentInjectorF {
    fun inject(guideListFragment: GuideListFragment)
}
