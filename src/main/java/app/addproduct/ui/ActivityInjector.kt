package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity

/** Injects AddProductActivity's members; the DI activity component implements it. */
interface ActivityInjector {
    fun injectAddProductActivity(addProductActivity: AddProductActivity)
}
