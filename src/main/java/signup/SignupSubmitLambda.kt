package signup

import com.lorriro.smart.view.signup.SignupFragment

/** Dismisses the dialog and continues with the trimmed phone number. */
class SignupSubmitLambda(
    private val fragment: SignupFragment
) : () -> Unit {
    override fun invoke() {
        fragment.userAlreadyExistDialog.dismiss()
        // Surrounding whitespace is trimmed before the phone number is passed to navigateToLogin.
        fragment.navigateToLogin(fragment.binding.phone.text.toString().trim())
    }
}
