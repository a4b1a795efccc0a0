package app.ui.base

/** Injects ProductLauncherFragment; the app component implements it. */
interface ProductLauncherFragmentInjector {
    fun injectProductLauncherFragment(productLauncherFragment: ProductLauncherFragment)
}
