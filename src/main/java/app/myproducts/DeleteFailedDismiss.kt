/*
 * Function object that, when invoked, dismisses the fragment's vgDeleteFailedDialog.
 */
package app.myproducts

import com.lorriro.smart.view.home.myproducts.ProductDetailsFragment

class DeleteFailedDismiss(
    private val fragment: ProductDetailsFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.vgDeleteFailedDialog.dismiss()
    }
}
