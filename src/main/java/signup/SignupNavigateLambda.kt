/*
 * Positive action of the already-registered dialog. It dismisses vgDialog before following the
 * navigation action from country selection to the signup fragment.
 */
package signup

import com.lorriro.smart.view.signup.SignupCountrySelectionFragment
import com.lorriro.smartv2.R

/** Dialog → navigate to signup. */
class SignupNavigateLambda(
    private val fragment: SignupCountrySelectionFragment
) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
        fragment.navigate(R.id.action_signupCountrySelectionFragment_to_signupFragment)
    }
}
