package app.fan.imagina

import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment

/** Injects ImaginaFanGroupFragment from its fragment component. */
interface ImaginaFanGroupFragmentInjector {
    fun inject(fragment: ImaginaFanGroupFragment)
}
