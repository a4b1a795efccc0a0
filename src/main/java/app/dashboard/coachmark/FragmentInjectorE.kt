package app.dashboard.coachmark

/** Injects GuideSettingsFragment; the app component implements it. */
interface FragmentInjectorE {
    fun inject(guideSettingsFragment: GuideSettingsFragment)
}
