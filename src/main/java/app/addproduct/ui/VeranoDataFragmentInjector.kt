package app.addproduct.ui

/** Injects VeranoDataFragment's members; the DI component implements it. */
interface VeranoDataFragmentInjector {
    fun injectVeranoDataFragment(veranoDataFragment: VeranoDataFragment)
}
