/*
 * Text watcher that removes every space from the text while it changes, writing the cleaned text
 * into timePicker and placing the cursor at its end.
 */
package app.myproducts

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.custom.VgTextInputEditText

internal class SpaceStripWatcher(
    private val fragment: ShareProductBottomSheet,
) : TextWatcher {
    @Suppress("EmptyFunctionBlock")
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        // Strip all spaces from the text
        val str = s?.toString()
        // Text without spaces is left untouched, so a repeated call after setText does nothing;
        // for example "a b " becomes "ab" with the cursor at 2.
        if (str?.contains(" ") == true) {
            val cleaned = str.replace(" ", "")
            (fragment.binding.timePicker as VgTextInputEditText).apply {
                setText(cleaned)
                setSelection(cleaned.length)
            }
        }
    }

    @Suppress("EmptyFunctionBlock")
    override fun afterTextChanged(s: Editable?) {
    }
}
