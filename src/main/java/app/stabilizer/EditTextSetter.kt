/*
 * Adapts a text field into a one-argument function that replaces the field's text with the string
 * it receives.
 */
package app.stabilizer

import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText

class EditTextSetter(textInputEditText: TextInputEditText) : Function1<String, Unit> {
    val editText: EditText = textInputEditText

    override fun invoke(p1: String) {
        editText.setText(p1)
    }
}
