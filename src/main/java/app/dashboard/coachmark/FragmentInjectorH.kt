package app.dashboard.coachmark

/** Injects DemoInverterUsageFragment; the app component implements it. */
interface FragmentInjectorH {
    fun inject(demoInverterUsageFragment: DemoInverterUsageFragment)
}
