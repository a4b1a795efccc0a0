package app.myproducts

import com.lorriro.smart.view.home.myproducts.MyProductsFragment

/** Injects MyProductsFragment's members; the DI component implements it. */
interface MyProductsFragmentComponent {
    fun injectMyProductsFragment(myProductsFragment: MyProductsFragment)
}
