package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductScanFragment

/** Injects AddProductScanFragment's members; the DI component implements it. */
interface AddProductScanFragmentInjector {
    fun injectAddProductScanFragment(addProductScanFragment: AddProductScanFragment)
}
