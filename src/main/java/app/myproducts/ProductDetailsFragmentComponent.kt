package app.myproducts

import com.lorriro.smart.view.home.myproducts.ProductDetailsFragment

/** Injects ProductDetailsFragment's members; the DI component implements it. */
interface ProductDetailsFragmentComponent {
    fun injectProductDetailsFragment(productDetailsFragment: ProductDetailsFragment)
}
