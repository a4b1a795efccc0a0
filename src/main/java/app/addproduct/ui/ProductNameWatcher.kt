/*
 * A TextWatcher that copies the text after each edit into the inverter view model's searchText.
 * The other two callbacks do nothing.
 */
package app.addproduct.ui

import android.text.Editable
import android.text.TextWatcher

internal class ProductNameWatcher(
    private val owner: InverterDataFragment
) : TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
        // No implementation required for this callback.
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        // No implementation required for this callback.
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable becomes the string "null" here, because Kotlin's toString() on a null
        // receiver returns that text.
        owner.inverterViewModel.searchText = s.toString()
    }
}
