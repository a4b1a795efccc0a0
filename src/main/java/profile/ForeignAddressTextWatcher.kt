/*
 * Text watcher that validates the address on each edit and enables the save button only for a
 * valid address that differs from the loaded user's stored address.
 */
package profile

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.home.profile.ForeignAddressFragment

class ForeignAddressTextWatcher(private val fragment: ForeignAddressFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val isTextValid = fragment.viewModel.validateAddress(s.toString(), false)
        // The button is only updated once the user has been loaded.
        val user = fragment.user
        if (user != null) {
            // Example: stored address "A"; valid text "A" disables the button, valid text "B"
            // enables it, and invalid text always disables it.
            fragment.binding.btnSaveAddress.isEnabled = isTextValid && s.toString() != user.address
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
