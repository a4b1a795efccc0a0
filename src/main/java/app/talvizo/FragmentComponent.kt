package app.talvizo

import com.lorriro.smart.view.talvizo.TalviZoSchedulerFragment

/** Injects TalviZoSchedulerFragment; the DI component implements it. */
interface FragmentComponent {
    fun inject(talviZoSchedulerFragment: TalviZoSchedulerFragment)
}
