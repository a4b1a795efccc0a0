/*
 * Delays work for one second after an edit, using the fragment's main handler, but only while
 * panelFieldsHidden is true.
 */
package app.productedit

import android.text.Editable
import android.text.TextWatcher

// Cancels the pending runnable and posts a new one after each edit.

internal class DelayedSearchWatcher(
    private val owner: InverterDataFragment
) : TextWatcher {

    @Override
    override fun afterTextChanged(s: Editable?) {
        if (owner.panelFieldsHidden) {
            // Removing the earlier runnable means that when several edits land within a second,
            // only the runnable built from the last one runs. While panelFieldsHidden is false, a
            // runnable that is already pending is not cancelled.
            owner.pendingRunnable?.let { owner.mainHandler.removeCallbacks(it) }
            val newRunnable = androidx.fragment.app.f_2(5, s, owner)
            owner.pendingRunnable = newRunnable
            owner.mainHandler.postDelayed(newRunnable, 1000L)
        }
    }

    @Override
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    @Override
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
