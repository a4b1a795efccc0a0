/*
 * Closes the settings fragment's vgDialog, then calls navigateToConfiguration, so configuration
 * opens only after the dialog is dismissed.
 */
package app.myproducts

import com.lorriro.smart.view.home.myproducts.ProductSettingsFragment

class DismissAndProceedAction(
    private val fragment: ProductSettingsFragment
) : () -> Unit {

    override fun invoke() {
        val dialog = fragment.vgDialog
        dialog.dismiss()
        ProductSettingsFragment.navigateToConfiguration(fragment)
    }
}
