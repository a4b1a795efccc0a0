package app.plug.ui

/** Injects PlugSchedulerTabFragment; the DI component implements it. */
interface PlugSchedulerTabFragmentInjector {
    fun injectPlugSchedulerTabFragment(plugSchedulerTabFragment: PlugSchedulerTabFragment)
}
