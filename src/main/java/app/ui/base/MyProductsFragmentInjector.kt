package app.ui.base

import com.lorriro.smart.demo.myproducts.DemoMyProductsFragment

/** Injects DemoMyProductsFragment; the app component implements it. */
interface MyProductsFragmentInjector {
    fun injectDemoMyProductsFragment(demoMyProductsFragment: DemoMyProductsFragment)
}
