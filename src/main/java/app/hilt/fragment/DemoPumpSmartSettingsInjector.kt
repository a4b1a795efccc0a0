package app.hilt.fragment

/** Injects DemoPumpSmartSettingsFragment; the app component implements it. */
interface DemoPumpSmartSettingsInjector {
    fun injectDemoPumpSmartSettingsFragment(demoPumpSmartSettingsFragment: DemoPumpSmartSettingsFragment)
}
