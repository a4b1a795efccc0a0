/*
 * Only dismisses the fragment's userAlreadyExistDialog, with no navigation, unlike
 * SignupSubmitLambda.
 */
package signup

import com.lorriro.smart.view.signup.SignupFragment

class SignupDismissDialogLambda(
    private val fragment: SignupFragment
) : () -> Unit {
    override fun invoke() {
        fragment.userAlreadyExistDialog.dismiss()
    }
}
