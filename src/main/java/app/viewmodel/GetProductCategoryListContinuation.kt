/*
 * Loads the product categories on the IO dispatcher and returns them as a mutable list.
 */
package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MyProductsViewModel.getProductCategoryList() = withContext(Dispatchers.IO) { getProductCategories().toMutableList() }
