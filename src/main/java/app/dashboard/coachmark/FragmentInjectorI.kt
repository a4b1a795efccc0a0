package app.dashboard.coachmark

import com.lorriro.smart.demo.dashboard.inverter.DemoProductInfoFragment

/** Injects DemoProductInfoFragment; the app component implements it. */
interface FragmentInjectorI {
    fun inject(demoProductInfoFragment: DemoProductInfoFragment)
}
