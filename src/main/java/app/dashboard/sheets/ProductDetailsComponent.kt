package app.dashboard.sheets

/** Injects ProductDetailsBottomSheetFragment; the app component implements it. */
interface ProductDetailsComponent {
    fun injectProductDetailsBottomSheetFragment(fragment: ProductDetailsBottomSheetFragment)
}
