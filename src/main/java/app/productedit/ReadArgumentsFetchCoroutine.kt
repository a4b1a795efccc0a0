/*
 * Asks the activity's view model for the product with this user-assets id.
 */
package app.productedit

import com.lorriro.smart.view.home.myproducts.edit.EditProductActivity

internal suspend fun EditProductActivity.fetchMyProduct(userAssetsId: Int) {
    viewModel.getMyProductByUserAssetsId(userAssetsId)
}
