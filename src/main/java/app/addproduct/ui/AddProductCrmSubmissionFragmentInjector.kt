package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductCrmSubmissionFragment

/** Injects AddProductCrmSubmissionFragment's members; the DI component implements it. */
interface AddProductCrmSubmissionFragmentInjector {
    fun injectAddProductCrmSubmissionFragment(addProductCrmSubmissionFragment: AddProductCrmSubmissionFragment)
}
