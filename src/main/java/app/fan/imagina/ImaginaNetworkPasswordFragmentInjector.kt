package app.fan.imagina

import com.lorriro.smart.view.fan.imagina.ImaginaNetworkPasswordFragment

/** Injects ImaginaNetworkPasswordFragment from its fragment component. */
interface ImaginaNetworkPasswordFragmentInjector {
    fun inject(fragment: ImaginaNetworkPasswordFragment)
}
