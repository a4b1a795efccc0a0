/*
 * Refreshes the product on the details fragment and then closes its delete confirmation dialog
 * when invoked.
 */
package app.myproducts

import com.lorriro.smart.view.home.myproducts.ProductDetailsFragment

internal class ProductDetailsDismissAction(
    private val fragment: ProductDetailsFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.refreshProduct()
        fragment.vgDeleteConfirmationDialog.dismiss()
    }
}
