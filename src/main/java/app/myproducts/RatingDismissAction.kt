/*
 * Closes the rating success dialog; a rating of 4 or more then opens the Play Store, while 3 only
 * closes it.
 */
package app.myproducts

import app.service.LocaleHelper
import com.lorriro.smart.view.home.myproducts.MyProductsFragment

internal class RatingDismissAction(
    private val fragment: MyProductsFragment,
    private val rating: Int,
) : () -> Unit {
    override fun invoke() {
        fragment.ratingSuccessDialog.dismiss()
        if (rating >= 4) {
            LocaleHelper.openPlayStore(fragment.requireContext())
        }
    }
}
