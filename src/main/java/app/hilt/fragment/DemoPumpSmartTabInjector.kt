package app.hilt.fragment

/** Injects DemoPumpSmartTabFragment; the app component implements it. */
interface DemoPumpSmartTabInjector {
    fun injectDemoPumpSmartTabFragment(demoPumpSmartTabFragment: DemoPumpSmartTabFragment)
}
