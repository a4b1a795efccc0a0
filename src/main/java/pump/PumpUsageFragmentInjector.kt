package pump

/** Injects PumpUsageFragment; the DI component implements it. */
interface PumpUsageFragmentInjector {
    fun inject(pumpUsageFragment: PumpUsageFragment)
}
