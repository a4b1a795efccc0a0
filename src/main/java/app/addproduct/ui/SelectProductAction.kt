/*
 * Callback for a category tap that enables the Next button and records the tapped category as the
 * view model's product.
 */
package app.addproduct.ui

import app.data.ProductCategory
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductSelectProductFragment

class SelectProductAction(private val fragment: AddProductSelectProductFragment) :
    Function1<ProductCategory, Unit> {

    override fun invoke(category: ProductCategory) {
        fragment.binding.btnNext.isEnabled = true
        val title = category
        fragment.viewModel.product = title
    }
}
