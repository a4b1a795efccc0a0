package app.plug.ui

/** Injects PlugStatusFragment; the DI component implements it. */
interface PlugStatusComponent {
    fun injectPlugStatusFragment(plugStatusFragment: PlugStatusFragment)
}
