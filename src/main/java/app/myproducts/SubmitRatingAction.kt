/*
 * Handles the rating dialog's submit. When the connectivity check passes, it closes the dialog,
 * reads the star rating and feedback text, and launches the view model's SubmitRatingAction in the
 * products view model's scope. Offline, the dialog stays open and a no-internet toast is shown.
 */
package app.myproducts

import androidx.lifecycle.viewModelScope
import com.lorriro.smart.view.home.myproducts.MyProductsFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class SubmitRatingAction(private val fragment: MyProductsFragment) : () -> Unit {

    override fun invoke() {
        if (fragment.dialog.isConnected()) {
            fragment.ratingDialog.dismiss()
            val viewModel = fragment.productsViewModelDelegate
            // The rating is truncated to an Int, so 3.5 stars becomes 3.
            val rating = fragment.ratingDialog.binding.ratingBar.rating.toInt()
            val comment = fragment.ratingDialog.binding.feedbackInput.text.toString()
            viewModel.viewModelScope.launch {
                // This name is fully qualified because it shares its simple name with this class.
                app.viewmodel.SubmitRatingAction(viewModel, rating, comment)()
            }
        } else {
            fragment.showToast(fragment.getString(R.string.network_error_no_internet))
        }
    }
}
