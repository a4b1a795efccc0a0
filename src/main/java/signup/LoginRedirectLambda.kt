/*
 * Negative action of the already-registered dialog. It dismisses vgDialog and starts LoginActivity
 * from the host activity. It then finishes that activity, so pressing back from login does not
 * return to it.
 */
package signup

import android.content.Intent
import com.lorriro.smart.view.login.LoginActivity
import com.lorriro.smart.view.signup.SignupCountrySelectionFragment

/** Dialog → navigate to LoginActivity. */
class LoginRedirectLambda(
    private val fragment: SignupCountrySelectionFragment
) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
        fragment.startActivity(Intent(fragment.requireActivity(), LoginActivity::class.java))
        fragment.requireActivity().finish()
    }
}
