package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment

/** Injects AddProductDetailsFragment's members; the DI component implements it. */
interface AddProductDetailsFragmentInjector {
    fun injectAddProductDetailsFragment(addProductDetailsFragment: AddProductDetailsFragment)
}
