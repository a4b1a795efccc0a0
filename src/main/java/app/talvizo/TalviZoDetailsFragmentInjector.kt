package app.talvizo

import com.lorriro.smart.view.talvizo.TalviZoDetailsFragment

/** Injects TalviZoDetailsFragment; the DI component implements it. */
interface TalviZoDetailsFragmentInjector {
    fun injectTalviZoDetailsFragment(talviZoDetailsFragment: TalviZoDetailsFragment)
}
