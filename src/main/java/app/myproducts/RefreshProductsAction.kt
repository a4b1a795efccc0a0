/*
 * Closes the rating dialog, then runs NotNowRatingAction in the products view model's scope. That
 * step happens only if the connectivity check on the fragment's dialog passes. Offline, the dialog
 * still closes and nothing else runs.
 */
package app.myproducts

import androidx.lifecycle.viewModelScope
import com.lorriro.smart.view.home.myproducts.MyProductsFragment
import app.viewmodel.NotNowRatingAction
import kotlinx.coroutines.launch

class RefreshProductsAction(private val fragment: MyProductsFragment) : () -> Unit {

    override fun invoke() {
        fragment.ratingDialog.dismiss()
        if (fragment.dialog.isConnected()) {
            fragment.productsViewModelDelegate.viewModelScope.launch {
                NotNowRatingAction(fragment.productsViewModelDelegate)()
            }
        }
    }
}
