package app.plug.ui

/** Injects PlugLimitSetTabFragment; the DI component implements it. */
interface PlugLimitSetTabFragmentInjector {
    fun injectPlugLimitSetTabFragment(plugLimitSetTabFragment: PlugLimitSetTabFragment)
}
