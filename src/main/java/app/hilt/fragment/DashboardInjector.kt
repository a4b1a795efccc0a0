package app.hilt.fragment

/** Injects PumpFragmentInjectable; the app component implements it. */
interface DashboardInjector {
    fun injectPumpFragmentInjectable(pumpFragmentInjectable: PumpFragmentInjectable)
}
