package app.dashboard.coachmark

/** Injects DemoInverterSmartSettingsFragment; the app component implements it. */
interface FragmentInjectorD {
    fun inject(demoInverterSmartSettingsFragment: DemoInverterSmartSettingsFragment)
}
