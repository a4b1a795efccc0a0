/*
 * Closes the app update dialog, then opens the Play Store through LocaleHelper using the
 * fragment's context.
 */
package app.myproducts

import app.service.LocaleHelper
import com.lorriro.smart.view.home.myproducts.MyProductsFragment

class DismissAndClearAction(private val fragment: MyProductsFragment) : () -> Unit {

    override fun invoke() {
        fragment.appUpdateDialog.dismiss()
        LocaleHelper.openPlayStore(fragment.requireContext())
    }
}
