/*
 * Copies the field's text into inverterViewModel.selectedCode after each change. The before-change
 * and on-change callbacks stay empty.
 */
package app.productedit

import app.addproduct.ui.InverterDataFragment
import android.text.Editable
import android.text.TextWatcher

internal class ProductFieldWatcherN(
    private val owner: InverterDataFragment
) : TextWatcher {

    @Override
    override fun afterTextChanged(editable: Editable?) {
        // A null editable is stored as the string "null".
        owner.inverterViewModel.selectedCode = editable.toString()
    }

    @Override
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    @Override
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
