package app.addproduct.ui

import android.text.Editable
import android.text.TextWatcher

internal class DelayedTextWatcher(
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
        // Only acts while the details panel is hidden.
        if (!owner.panelDetailsHidden) {
            return
        }

        // Debounce: each edit cancels the pending search. Typing three characters 300 ms apart
        // validates the panel capacity once, 1000 ms after the last one.
        owner.pendingRunnable?.let(owner.mainHandler::removeCallbacks)

        val runnable = Runnable { owner.validatePanelInput(s.toString()) }

        // Kept so the next edit can cancel it.
        owner.pendingRunnable = runnable

        owner.mainHandler.postDelayed(
            runnable,
            1000L
        )
    }
}
