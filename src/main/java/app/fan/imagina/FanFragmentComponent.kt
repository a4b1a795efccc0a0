package app.fan.imagina

import com.lorriro.smart.view.fan.imagina.ImaginaFanFragment

/** Injects ImaginaFanFragment from its fragment component. */
interface FanFragmentComponent {
    fun injectFanFragment(fragment: ImaginaFanFragment)
}
