/*
 * Function object that closes the settings fragment's vgDialog when invoked, and nothing more.
 */
package app.myproducts

import com.lorriro.smart.view.home.myproducts.ProductSettingsFragment

class CancelDialogAction(
    private val fragment: ProductSettingsFragment
) : () -> Unit {

    override fun invoke() {
        val dialog = fragment.vgDialog
        dialog.dismiss()
    }
}
