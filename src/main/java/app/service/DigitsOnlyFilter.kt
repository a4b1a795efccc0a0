/*
 * Input filter that keeps only the digit characters of text being typed or pasted and drops
 * everything else.
 */
package app.service

import android.text.InputFilter
import android.text.Spanned

class DigitsOnlyFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val builder = StringBuilder()
        // A null source yields an empty replacement.
        source?.subSequence(start, end)?.forEach { if (it.isDigit()) builder.append(it) }
        return builder.toString()
    }
}
