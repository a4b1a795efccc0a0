package app.welcome

/** Injects WelcomePageFragment; the fragment component implements it. */
interface FragmentInjector {
    fun injectFragment(welcomePageFragment: WelcomePageFragment)
}
