package app.input

import android.text.InputFilter
import android.text.Spanned

/**
 * Nicknames hold letters, digits and spaces only: any other typed or pasted character is dropped,
 * so pasting "My Pump#1" inserts "My Pump1".
 */
class NickNameInputFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val text = source?.subSequence(start, end) ?: return null
        val kept = text.filter { it.isLetterOrDigit() || it == ' ' }
        // null keeps the input as typed when nothing was dropped.
        return if (kept.length == text.length) null else kept
    }
}
