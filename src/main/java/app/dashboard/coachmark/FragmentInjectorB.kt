package app.dashboard.coachmark

/** Injects DemoInverterSmartFragment; the app component implements it. */
interface FragmentInjectorB {
    fun inject(demoInverterSmartFragment: DemoInverterSmartFragment)
}
