/*
 * Implements every TextWatcher callback with an empty body, for places that need a watcher object
 * but no reaction to edits.
 */
package app.productedit

import android.text.Editable
import android.text.TextWatcher

internal class NoOpTextWatcher : TextWatcher {

    @Override
    override fun beforeTextChanged(
        s: CharSequence?, start: Int, count: Int, after: Int
    ) {
        // no-op
    }

    @Override
    override fun onTextChanged(
        s: CharSequence?, start: Int, before: Int, count: Int
    ) {
        // no-op
    }

    @Override
    override fun afterTextChanged(editable: Editable?) {
        // no-op
    }
}
