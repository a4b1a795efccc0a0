/*
 * Closes the fragment's current vgDialog when invoked; the dialog is looked up at call time.
 */
package app.myproducts

import com.lorriro.smart.view.home.myproducts.ProductSettingsFragment

class DismissDialogAction(
    private val fragment: ProductSettingsFragment
) : () -> Unit {

    override fun invoke() {
        val dialog = fragment.vgDialog
        dialog.dismiss()
    }
}
