package app.fan.imagina

/** Injects ImaginaStatusTabFragment from its fragment component. */
interface ImaginaFanDashboardFragment_GeneratedInjector {
    fun injectFragment(fragment: ImaginaStatusTabFragment)
}
