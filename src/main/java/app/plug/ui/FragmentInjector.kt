package app.plug.ui

import com.lorriro.smart.view.plug.PlugCreateScheduleFragment

/** Injects PlugCreateScheduleFragment; the DI component implements it. */
interface FragmentInjector {
    fun injectPlugCreateScheduleFragment(plugCreateScheduleFragment: PlugCreateScheduleFragment)
}
