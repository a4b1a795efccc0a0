package app.hilt.fragment

/** Injects DemoPumpStatusFragment; the app component implements it. */
interface DemoPumpStatusInjector {
    fun injectDemoPumpStatusFragment(demoPumpStatusFragment: DemoPumpStatusFragment)
}
