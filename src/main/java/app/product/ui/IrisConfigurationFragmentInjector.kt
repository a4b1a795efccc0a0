package app.product.ui

import com.lorriro.smart.view.configuration.IrisConfigurationFragment

/** Injects IrisConfigurationFragment's members; the DI component implements it. */
interface IrisConfigurationFragmentInjector {
    fun injectIrisConfigurationFragment(irisConfigurationFragment: IrisConfigurationFragment)
}
