package app.addproduct.ui

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment

/**
 * Validation runs after each edit on the complete text; the other callbacks do nothing.
 */
class AddProductPurchaseDateWatcher(val fragment: AddProductDetailsFragment) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
        // Kotlin's toString on a null Editable yields "null", which is what reaches validatePurchaseDate.
        fragment.addProductViewModel.validatePurchaseDate(p0.toString(), false)
    }
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
}
