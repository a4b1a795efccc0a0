package app.dashboard.coachmark

/** Injects DemoInverterSolarFragment; the app component implements it. */
interface FragmentInjectorF {
    fun inject(demoInverterSolarFragment: DemoInverterSolarFragment)
}
