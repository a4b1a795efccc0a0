/*
 * Forwards the text left after each edit to validateCountry on the fragment's view model, always
 * passing false as the second argument; the before-change and on-change callbacks do nothing.
 */
package app.addproduct.ui

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment

class AddProductCountryWatcher(val fragment: AddProductDetailsFragment) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
        // A null Editable is sent to validateCountry as the string "null".
        fragment.addProductViewModel.validateCountry(p0.toString(), false)
    }
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
}
