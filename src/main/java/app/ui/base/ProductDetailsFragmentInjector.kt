package app.ui.base

import com.lorriro.smart.demo.myproducts.DemoProductDetailsFragment

/** Injects DemoProductDetailsFragment; the app component implements it. */
interface ProductDetailsFragmentInjector {
    fun injectDemoProductDetailsFragment(demoProductDetailsFragment: DemoProductDetailsFragment)
}
