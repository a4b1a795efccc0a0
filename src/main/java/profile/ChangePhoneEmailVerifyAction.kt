/*
 * Callback that pops the fragment's navigation back stack and then dismisses its vgDialog, in that
 * order.
 */
package profile

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.home.profile.ChangePhoneEmailFragment

class ChangePhoneEmailVerifyAction(private val fragment: ChangePhoneEmailFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.findNavController().popBackStack();
        fragment.vgDialog.dismiss();
    }
}
