package app.dashboard3

/** Injects the demo energy chart fragment; the fragment component implements it. */
interface DashboardComponent {
    fun injectViewModelFragment(fragment: ViewModelFragment)
}
