/*
 * Callback that pops the fragment's navigation back stack and then dismisses its vgDialog, in that
 * order.
 */
package profile

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.home.profile.ForeignAddressFragment

class ForeignAddressDismissAction(private val fragment: ForeignAddressFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.findNavController().popBackStack();
        fragment.vgDialog.dismiss();
    }
}
