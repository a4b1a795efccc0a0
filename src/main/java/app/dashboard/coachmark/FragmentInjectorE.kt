package app.dashboard.coachmark

/** Injects DemoInverterSwitchSettingsFragment; the app component implements it. */
interface FragmentInjectorE {
    fun inject(demoInverterSwitchSettingsFragment: DemoInverterSwitchSettingsFragment)
}
