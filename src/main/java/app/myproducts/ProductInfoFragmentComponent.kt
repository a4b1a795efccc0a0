package app.myproducts

import com.lorriro.smart.view.home.myproducts.ProductInfoFragment

/** Injects ProductInfoFragment's members; the DI component implements it. */
interface ProductInfoFragmentComponent {
    fun injectProductInfoFragment(productInfoFragment: ProductInfoFragment)
}
