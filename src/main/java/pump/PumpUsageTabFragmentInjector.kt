package pump

/** Injects PumpUsageTabFragment; the DI component implements it. */
interface PumpUsageTabFragmentInjector {
    fun inject(pumpUsageTabFragment: PumpUsageTabFragment)
}
