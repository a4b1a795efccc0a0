package pump

import com.lorriro.smart.view.pump.PumpCreateScheduleFragment

/** Injects PumpCreateScheduleFragment; the DI component implements it. */
interface PumpCreateScheduleFragmentInjector {
    fun injectPumpCreateScheduleFragment(pumpCreateScheduleFragment: PumpCreateScheduleFragment)
}
