package app.dashboard.coachmark

/** Injects DemoInverterStatusFragment; the app component implements it. */
interface FragmentInjectorG {
    fun inject(demoInverterStatusFragment: DemoInverterStatusFragment)
}
