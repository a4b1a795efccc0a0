package app.dashboard.coachmark

/** Injects CoachMarkFragment; the app component implements it. */
interface FragmentInjectorG {
    fun inject(coachMarkFragment: CoachMarkFragment)
}
