package app.myproducts

import com.lorriro.smart.view.home.myproducts.ProductShareFragment

/** Injects ProductShareFragment's members; the DI component implements it. */
interface ProductShareComponent {
    fun inject(productShareFragment: ProductShareFragment)
}
