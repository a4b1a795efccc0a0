package pump

/** Injects PumpSchedulerTabFragment; the DI component implements it. */
interface PumpSchedulerTabFragmentInjector {
    fun inject(pumpSchedulerTabFragment: PumpSchedulerTabFragment)
}
