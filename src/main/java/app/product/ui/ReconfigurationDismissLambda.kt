/*
 * Closes the fragment's vgDialog when invoked, so it can serve as a dialog callback.
 */
package app.product.ui

import com.lorriro.smart.view.configuration.ReconfigurationFragment

/** Confirmation dialog dismiss. */
class ReconfigurationDismissLambda(
    private val fragment: ReconfigurationFragment
) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
