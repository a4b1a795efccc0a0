package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitNavigationCoroutine(
    val activity: AddProductActivity,
    val destinationId: Int
) {
    suspend fun load() {
        // The lookup and the write to viewModel.product both run on Dispatchers.IO;
        // load suspends until done.
        withContext(Dispatchers.IO) {
            activity.viewModel.product = activity.viewModel.productDbRepository.dao.getProductCategory(destinationId)
        }
    }
}
