package app.myproducts

/** Injects the members of a category's product list page (app.myproducts.MyProductsListFragment); the DI component implements it. */
interface MyProductsListFragmentInjector {
    fun injectMyProductsListFragment(myProductsListFragment: MyProductsListFragment)
}
