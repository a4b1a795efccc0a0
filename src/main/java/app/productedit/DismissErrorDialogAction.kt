/*
 * Zero-argument callback that dismisses the fragment's update-product error dialog when invoked.
 */
package app.productedit

import com.lorriro.smart.view.home.myproducts.edit.ProductEditFragment

class DismissErrorDialogAction(private val fragment: ProductEditFragment) : () -> Unit {
    override fun invoke() = fragment.run {
        vgUpdateProductErrorDialog.dismiss()
    }
}
