/*
 * Loads the product for the given user-assets id through fetchMyProduct on the IO dispatcher,
 * suspending the caller until it finishes.
 */
package app.productedit

import com.lorriro.smart.view.home.myproducts.edit.EditProductActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EditProductActivity.readArguments(userAssetsId: Int) {
    withContext(Dispatchers.IO) {
        fetchMyProduct(userAssetsId)
    }
}
