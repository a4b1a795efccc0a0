/*
 * A callback that replaces the nickname field's content with the given text.
 */
package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment

internal class ProductTextBinder(
    private val fragment: AddProductDetailsFragment
) : (String) -> Unit {

    override fun invoke(text: String) {
        fragment.binding.etNickName.setText(text)
    }
}
