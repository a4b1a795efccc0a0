package app.myproducts

import com.lorriro.smart.view.home.myproducts.ProductSettingsFragment

/** Injects ProductSettingsFragment's members; the DI component implements it. */
interface ProductSettingsFragmentInjector {
    fun inject(productSettingsFragment: ProductSettingsFragment)
}
