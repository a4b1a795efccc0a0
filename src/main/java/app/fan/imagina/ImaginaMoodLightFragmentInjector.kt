package app.fan.imagina

import com.lorriro.smart.view.fan.imagina.ImaginaMoodLightFragment

/** Injects ImaginaMoodLightFragment from its fragment component. */
interface ImaginaMoodLightFragmentInjector {
    fun inject(fragment: ImaginaMoodLightFragment)
}
