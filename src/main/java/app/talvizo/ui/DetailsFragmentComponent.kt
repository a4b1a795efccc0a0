package app.talvizo.ui

import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoDetailsFragment

/** Injects DemoTalviZoDetailsFragment; the DI component implements it. */
interface DetailsFragmentComponent {
    fun injectDetails(demoTalviZoDetailsFragment: DemoTalviZoDetailsFragment)
}
