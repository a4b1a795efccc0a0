/*
 * Closes the fragment's general dialog and asks the view model to request the product list again.
 */
package app.myproducts

import com.lorriro.smart.view.home.myproducts.MyProductsFragment

class DismissAndReloadAction(private val fragment: MyProductsFragment) : () -> Unit {

    override fun invoke() {
        fragment.vgDialog.dismiss()
        fragment.viewModel.requestMyProducts()
    }
}
