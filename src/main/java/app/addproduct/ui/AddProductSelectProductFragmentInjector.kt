package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductSelectProductFragment

/** Injects AddProductSelectProductFragment's members; the DI component implements it. */
interface AddProductSelectProductFragmentInjector {
    fun injectAddProductSelectProductFragment(addProductSelectProductFragment: AddProductSelectProductFragment)
}
