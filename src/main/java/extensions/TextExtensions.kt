package extensions

import android.widget.EditText

/** The field's text without leading and trailing blanks. */
fun EditText.getTrimmedText(): String = text.toString().trim()
