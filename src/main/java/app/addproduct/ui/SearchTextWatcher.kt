/*
 * Copies the search field's text into the view model's selectedCode after each edit; the
 * before-change and on-change callbacks do nothing.
 */
package app.addproduct.ui

import android.text.Editable
import android.text.TextWatcher

class SearchTextWatcher(private val host: InverterDataFragment) : TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    /**
     * There is no debounce: every keystroke overwrites selectedCode with the whole current text.
     */
    override fun afterTextChanged(s: Editable?) {
        host.inverterViewModel.selectedCode = s.toString()
    }
}
