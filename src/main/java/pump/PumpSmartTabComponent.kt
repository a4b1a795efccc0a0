package pump

/** Injects PumpSmartTabFragment; the DI component implements it. */
interface PumpSmartTabComponent {
    fun inject(pumpSmartTabFragment: PumpSmartTabFragment)
}
