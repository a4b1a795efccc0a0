package app.fan.imagina

/** Injects ImaginaSmartFragment from its fragment component. */
interface ImaginaSmartFragmentInjector {
    fun inject(fragment: ImaginaSmartFragment)
}
