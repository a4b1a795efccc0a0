/*
 * Copies the field's text into inverterViewModel.searchText after each change. The before-change
 * and on-change callbacks stay empty.
 */
package app.productedit

import app.addproduct.ui.InverterDataFragment
import android.text.Editable
import android.text.TextWatcher

internal class ProductFieldWatcherM(
    private val owner: InverterDataFragment
) : TextWatcher {

    @Override
    override fun afterTextChanged(editable: Editable?) {
        // A null editable is stored as the string "null".
        owner.inverterViewModel.searchText = editable.toString()
    }

    @Override
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    @Override
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
