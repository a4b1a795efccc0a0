package app.dashboard.coachmark

/** Injects DemoInverterReserveFragment; the app component implements it. */
interface FragmentInjectorC {
    fun inject(demoInverterReserveFragment: DemoInverterReserveFragment)
}
