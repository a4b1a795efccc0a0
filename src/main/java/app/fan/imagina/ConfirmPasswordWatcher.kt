/*
 * Keeps the confirm-password check in the view model current as the user types; only
 * afterTextChanged does any work, and the other two TextWatcher callbacks are left empty.
 */
package app.fan.imagina

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.fan.imagina.ImaginaNetworkPasswordFragment

/**
 * Revalidates the confirmation after every edit, passing false as checkConfirmPassword's second argument.
 */
class ConfirmPasswordWatcher(private val fragment: ImaginaNetworkPasswordFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * A null Editable still reaches the view model, as the text "null" produced by toString.
     */
    override fun afterTextChanged(s: Editable?) {
        fragment.viewModel
            .checkConfirmPassword(s.toString(), false)
    }
}
