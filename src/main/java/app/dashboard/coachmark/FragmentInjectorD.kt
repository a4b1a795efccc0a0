package app.dashboard.coachmark

/** Injects GuideViewModelFragment; the app component implements it. */
interface FragmentInjectorD {
    fun inject(guideViewModelFragment: GuideViewModelFragment)
}
