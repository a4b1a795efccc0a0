package profile

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.home.profile.EditProfileFragment

class ProfileChangeWatcher(private val fragment : EditProfileFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        fragment.apply {
            // user is lateinit on the fragment; nothing to compare against until it is set
            val currentUser = try {
                user
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
            // Save is enabled whenever the text differs from the stored country; no validity check
            // is made here.
            if (currentUser != null) {
                binding.saveButton.isEnabled = s.toString() != user.country
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // do nothing
    }
}
