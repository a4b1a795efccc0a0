package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationFragment

/** Injects AddProductConfigurationFragment's members; the DI component implements it. */
interface FragmentInjector {
    fun injectFragment(addProductConfigurationFragment: AddProductConfigurationFragment)
}
