package app.product.ui

import com.lorriro.smart.view.configuration.ReconfigurationFragment

/** Injects ReconfigurationFragment's members; the DI component implements it. */
interface ReconfigurationFragmentInjector {
    fun injectFragment(reconfigurationFragment: ReconfigurationFragment)
}
