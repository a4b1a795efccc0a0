package app.myproducts

/** Injects the members of a category's product list page (app.myproducts.MyProductsFragment); the DI component implements it. */
interface MyProductsListFragmentInjector {
    fun injectMyProductsFragment(myProductsFragment: MyProductsFragment)
}
