package pump

/** Injects PumpStatusFragment; the DI component implements it. */
interface StatusTabComponent {
    fun injectPumpStatusTab(pumpStatusFragment: PumpStatusFragment)
}
