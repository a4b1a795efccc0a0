/*
 * Enables the save button only when the edited text passes validateName and differs from the
 * user's fullName. Until the fragment's user is set, the button state is left untouched.
 */
package profile

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.home.profile.EditProfileFragment

class ValidatedFieldWatcher(private val fragment : EditProfileFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        fragment.apply {
            // Validation runs before the user check, so it happens on every edit even when its
            // result is then discarded.
            val isNameValid = viewModel.validateName(s.toString(), false)
            // user is lateinit on the fragment; nothing to compare against until it is set
            val currentUser = try {
                user
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
            if (currentUser != null) {
                // For example, a valid name equal to the current fullName keeps the button
                // disabled.
                binding.saveButton.isEnabled = isNameValid && s.toString() != user.fullName
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Do nothing
    }
}
