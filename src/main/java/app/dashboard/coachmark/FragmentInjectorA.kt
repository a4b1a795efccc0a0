package app.dashboard.coachmark

/** Injects DemoInverterAlarmSettingsFragment; the app component implements it. */
interface FragmentInjectorA {
    fun inject(demoInverterAlarmSettingsFragment: DemoInverterAlarmSettingsFragment)
}
