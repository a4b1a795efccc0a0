package app.myproducts

import androidx.lifecycle.viewModelScope
import com.lorriro.smart.view.home.myproducts.MyProductsFragment
import kotlinx.coroutines.launch

class RefreshProductsAction(private val fragment: MyProductsFragment) : () -> Unit {

    override fun invoke() {
        // The dialog closes even when offline; notNowRating is then skipped with no message.
        fragment.ratingDialog.dismiss()
        if (fragment.internetService.isConnected()) {
            fragment.productsViewModelDelegate.value.viewModelScope.launch {
                fragment.productsViewModelDelegate.value.notNowRating()
            }
        }
    }
}
