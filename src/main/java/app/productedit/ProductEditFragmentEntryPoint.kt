package app.productedit

import com.lorriro.smart.view.home.myproducts.edit.ProductEditFragment

/** Injects ProductEditFragment's members; the DI component implements it. */
interface ProductEditFragmentEntryPoint {
    fun injectProductEditFragment(productEditFragment: ProductEditFragment)
}
