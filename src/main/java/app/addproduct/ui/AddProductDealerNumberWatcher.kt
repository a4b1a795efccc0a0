/*
 * Passes the text left after each edit to validateDealerNumber on the fragment's view model, with
 * false as the second argument; the other two callbacks do nothing.
 */
package app.addproduct.ui

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment

class AddProductDealerNumberWatcher(val fragment: AddProductDetailsFragment) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
        // A null Editable arrives at validateDealerNumber as the text "null".
        fragment.addProductViewModel.validateDealerNumber(p0.toString(), false)
    }
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
}
