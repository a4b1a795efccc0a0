package app.hilt.fragment

/** Injects InjectablePumpStatusFragment; the app component implements it. */
interface ComponentProvider {
    fun injectInjectablePumpStatusFragment(injectablePumpStatusFragment: InjectablePumpStatusFragment)
}
