package app.product.ui

/** Injects ProductDetailsFragment2's members; the DI component implements it. */
interface ProductDetailsFragment2Injector {
    fun injectProductDetailsFragment2(productDetailsFragment2: ProductDetailsFragment2)
}
