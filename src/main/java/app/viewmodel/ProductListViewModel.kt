/*
 * Holds the product list and search text for a product list screen.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.model.Info

class ProductListViewModel : ViewModel() {
    var productList: MutableList<Info> = mutableListOf()
    var searchText: String = ""
}
