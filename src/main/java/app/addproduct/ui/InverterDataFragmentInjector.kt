package app.addproduct.ui

/** Injects InverterDataFragment's members; the DI component implements it. */
interface InverterDataFragmentInjector {
    fun injectInverterDataFragment(inverterDataFragment: InverterDataFragment)
}
