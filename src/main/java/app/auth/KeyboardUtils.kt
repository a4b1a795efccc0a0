package app.auth

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.google.android.material.textfield.TextInputEditText

/**
 * The host activity's soft keyboard, injected into the login, sign-up, change phone/email and
 * calculator screens as mKeyboardUtils (the keyboard part of the merged [SignInHelper]).
 */
class KeyboardUtils(@JvmField val wrapped: Activity) {

    fun showSoftKeyboard(input: TextInputEditText, activity: Activity) {
        // showSoftInput only acts on the view that has focus, so focus is requested first.
        input.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(input, 0)
    }
}
