package app.plug.ui

/** Injects PlugSmartTabFragment; the DI component implements it. */
interface PlugSmartTabFragmentInjector {
    fun injectPlugSmartTabFragment(plugSmartTabFragment: PlugSmartTabFragment)
}
