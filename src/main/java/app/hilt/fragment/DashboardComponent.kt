package app.hilt.fragment

/** Injects InjectableFragment; the app component implements it. */
interface DashboardComponent {
    fun injectInjectableFragment(injectableFragment: InjectableFragment)
}
