package signup

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.signup.SignupCountrySelectionFragment

/** Validates the name while it is typed. */
class CountrySelectionNameWatcher(
    private val fragment: SignupCountrySelectionFragment
) : TextWatcher {
    /**
     * This runs after every change with showError = false. A null Editable becomes the string
     * "null".
     */
    override fun afterTextChanged(s: Editable?) { fragment.signupViewModel.validateName(s.toString(), showError = false) }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
