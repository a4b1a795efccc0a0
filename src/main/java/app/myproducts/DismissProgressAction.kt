/*
 * A no-argument callback that dismisses the delete confirmation dialog of the given
 * ProductDetailsFragment.
 */
package app.myproducts

import com.lorriro.smart.view.home.myproducts.ProductDetailsFragment

/**
 * This class extends [Function0] class.
 */
class DismissProgressAction(private val fragment: ProductDetailsFragment) : () -> Unit {
    override fun invoke() {
        fragment.vgDeleteConfirmationDialog.dismiss()
    }
}
