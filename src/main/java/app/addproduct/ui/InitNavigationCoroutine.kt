package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity
import kotlinx.coroutines.withContext

class InitNavigationCoroutine(
    val activity: AddProductActivity,
    val destinationId: Int
) {
    suspend fun load() {
        // The lookup and the write to viewModel.product both run inside vh.q0_2.b_3's context;
        // load suspends until done.
        withContext(vh.q0_2.b_3) {
            activity.viewModel.product = activity.viewModel.userRepository.dataSource.getProductCategory(destinationId)
        }
    }
}
