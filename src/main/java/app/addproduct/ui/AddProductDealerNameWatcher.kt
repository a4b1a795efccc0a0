/*
 * Sends the text left after each edit to the fragment's view model for its dealer name check; the
 * other two callbacks are empty.
 */
package app.addproduct.ui

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment

class AddProductDealerNameWatcher(val fragment: AddProductDetailsFragment) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
        // A null Editable becomes the string "null" here.
        fragment.addProductViewModel.validateDealerName(p0.toString(), false)
    }
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
}
