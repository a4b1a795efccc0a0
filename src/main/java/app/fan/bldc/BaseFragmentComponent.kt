package app.fan.bldc

/** Injects BldcDashboardFragment2 from its fragment component. */
interface BaseFragmentComponent {
    fun inject(fragment: BldcDashboardFragment2)
}
