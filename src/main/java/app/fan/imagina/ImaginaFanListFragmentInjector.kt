package app.fan.imagina

/** Injects ImaginaFanListFragment from its fragment component. */
interface ImaginaFanListFragmentInjector {
    fun inject(fragment: ImaginaFanListFragment)
}
