/*
 * Reads every stored product from the local database. Unless the category id is 0, it keeps only
 * the products of that category.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.data.MyProduct
import repository.local.MyProductsDbRepository
import repository.local.UserAddressDbRepository

open class FilteredListLoader(
    userAddressDbRepository: UserAddressDbRepository,
    private val myProductsDbRepository: MyProductsDbRepository,
) : ViewModel() {

    open suspend fun loadFiltered(selectedCategoryId: Int): ArrayList<MyProduct> {
        var products = myProductsDbRepository.dao.getAll().toMutableList() as ArrayList<MyProduct>
        // A category id of 0 means no filtering
        if (selectedCategoryId != 0) {
            // filterTo builds a new list. For example, id 3 keeps only the products whose
            // categoryId is 3.
            products = products.filterTo(ArrayList()) { my -> my.categoryId == selectedCategoryId }
        }
        return products
    }
}
