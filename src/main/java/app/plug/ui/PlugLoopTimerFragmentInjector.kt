package app.plug.ui

import com.lorriro.smart.view.plug.PlugLoopTimerFragment

/** Injects PlugLoopTimerFragment; the DI component implements it. */
interface PlugLoopTimerFragmentInjector {
    fun injectBasePlugFragment2(plugLoopTimerFragment: PlugLoopTimerFragment)
}
