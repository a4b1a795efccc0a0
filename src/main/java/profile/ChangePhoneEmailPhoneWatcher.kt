/*
 * Text watcher that re-validates the phone field through the view model after every edit; the
 * other two callbacks do nothing.
 */
package profile

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.home.profile.ChangePhoneEmailFragment

class ChangePhoneEmailPhoneWatcher(private val fragment: ChangePhoneEmailFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // A null Editable becomes the text "null" through Kotlin's nullable toString; the false
        // flag is passed on unchanged on every edit.
        fragment.viewModel.validatePhone(s.toString(),false)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
