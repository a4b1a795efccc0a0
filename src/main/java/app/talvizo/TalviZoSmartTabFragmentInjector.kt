package app.talvizo

/** Injects TalviZoSmartTabFragment; the DI component implements it. */
interface TalviZoSmartTabFragmentInjector {
    fun inject(talviZoSmartTabFragment: TalviZoSmartTabFragment)
}
