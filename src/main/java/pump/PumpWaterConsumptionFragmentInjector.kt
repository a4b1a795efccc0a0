package pump

/** Injects PumpWaterConsumptionFragment; the DI component implements it. */
interface PumpWaterConsumptionFragmentInjector {
    fun inject(pumpWaterConsumptionFragment: PumpWaterConsumptionFragment)
}
