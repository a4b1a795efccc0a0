/*
 * Closes the fragment's vgDialog first and then runs the supplied callback, in that order, each
 * time it is invoked.
 */
package app.myproducts

import com.lorriro.smart.view.home.myproducts.ProductSettingsFragment

class DismissThenInvokeAction(
    private val fragment: ProductSettingsFragment,
    private val callback: () -> Unit
) : () -> Unit {

    override fun invoke() {
        val dialog = fragment.vgDialog
        dialog.dismiss()
        callback()
    }
}
