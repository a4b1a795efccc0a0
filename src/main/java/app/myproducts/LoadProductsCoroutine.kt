/*
 * Loads the products for the fragment's category and fills the screen on the main thread: a
 * two-column product grid when any exist, or an empty-state card whose button asks to add a
 * product. The adapter gets two click handlers, one opening product details and one handing the
 * product to onProductClicked.
 */
package app.myproducts

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.adapter.ProductAdapter
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun MyProductsListFragment.loadProducts() {
    val viewModel = getViewModel()
    // A null categoryId is passed as 0.
    val list = viewModel.loadFiltered(categoryId ?: 0)

    // The list is fetched in the calling coroutine; view changes are then posted to the main
    // dispatcher on the fragment's lifecycle scope.
    lifecycleScope.launch(Dispatchers.Main) {
        if (list.isNotEmpty()) {
            binding!!.titleText.visibility = View.VISIBLE
            binding!!.cardRoot.visibility = View.GONE

            // Item clicks are ignored once the user has left this screen
            productAdapter =
                ProductAdapter(list, { product ->
                    if (findNavController().currentDestination?.id == R.id.my_products_fragment) {
                        navigate(
                            R.id.action_my_products_fragment_to_productDetailsFragment,
                            bundleOf(
                                "selected_product" to product,
                                "from_dashboard" to false
                            )
                        )
                    }
                }, { product ->
                    if (findNavController().currentDestination?.id == R.id.my_products_fragment) {
                        onProductClicked(product)
                    }
                })

            binding!!.titleText.apply {
                // this@loadProducts picks the fragment's context and adapter, not the list view's
                // own.
                layoutManager = GridLayoutManager(this@loadProducts.context, 2)
                adapter = this@loadProducts.productAdapter
            }
        } else {
            binding!!.titleText.visibility = View.GONE
            binding!!.cardRoot.visibility = View.VISIBLE
            binding!!.radioButton.setOnClickListener { onAddProductRequested() }
        }
    }
}
