package app.talvizo.ui

/** Injects TalviZoHostFragment; the DI component implements it. */
interface HostFragmentComponent {
    fun injectHost(talviZoHostFragment: TalviZoHostFragment)
}
