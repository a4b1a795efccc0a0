package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductVeranoConfigurationFragment

/** Injects AddProductVeranoConfigurationFragment's members; the DI component implements it. */
interface AddProductVeranoConfigurationFragmentInjector {
    fun injectAddProductVeranoConfigurationFragment(addProductVeranoConfigurationFragment: AddProductVeranoConfigurationFragment)
}
