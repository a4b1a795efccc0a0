/*
 * Sends each finished edit of the password field to the Wi-Fi view model's password validation.
 * The other two callbacks are left empty.
 */
package app.wifi.coroutines

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.wifi.WiFiSettingsFragment

/**
 * Triggers automatically each time the password EditText content changes.
 */
class PasswordTextWatcher(private val fragment: WiFiSettingsFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int, before: Int, count: Int
    ) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // Kotlin's toString on a null Editable yields the text "null", not an empty string. The
        // second argument is always false here.
        fragment.getViewModel().validatePassword(editable.toString(), false)
    }

}
