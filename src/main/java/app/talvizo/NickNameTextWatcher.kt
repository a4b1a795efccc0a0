/*
 * Watches the nick name field, enables the save button only when the name has changed, and clears
 * the field's error after each edit.
 */
package app.talvizo

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class NickNameTextWatcher(private val fragment: TalviZoNickNameSheet  ) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {  }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Enabled only when the entered name differs from the current nick name
        fragment.binding.btnSave.apply {
            // Without a nick_name argument the left side is null, which never equals the field
            // text, so the button is enabled.
            isEnabled = fragment.arguments?.getString("nick_name") != fragment.binding.etNickName.text.toString()
        }
    }

    override fun afterTextChanged(s: Editable?) {
        fragment.binding.nickNameLayout.apply {
           error = null
        }
    }

}
