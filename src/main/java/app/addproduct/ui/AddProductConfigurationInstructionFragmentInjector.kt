package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationInstructionFragment

/** Injects AddProductConfigurationInstructionFragment's members; the DI component implements it. */
interface AddProductConfigurationInstructionFragmentInjector {
    fun injectAddProductConfigurationInstructionFragment(addProductConfigurationInstructionFragment: AddProductConfigurationInstructionFragment)
}
