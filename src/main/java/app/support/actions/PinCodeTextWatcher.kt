/*
 * Watches the pin code field and asks the address view model to look up the postal location once a
 * code is complete.
 */
package app.support.actions

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.home.support.EditAddressFragment

class PinCodeTextWatcher(private val fragment: EditAddressFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Do nothing.
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Do nothing.
    }

    override fun afterTextChanged(s: Editable?) {
        // Only an exact length of 6 triggers a lookup, so a seventh character does not; a null
        // Editable becomes the four-character string "null" and is ignored.
        if (s.toString().length == 6) {
            fragment.binding.run {
                // Requiring focus means text set while the field is not focused starts no lookup.
                if (etPincode.hasFocus()) fragment.addressViewModel.fetchPostalLocation(s.toString())
            }
        }
    }
}
