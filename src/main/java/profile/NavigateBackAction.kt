/*
 * Pops the fragment's navigation back stack, then dismisses its dialog.
 */
package profile

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.home.profile.EditProfileFragment

class NavigateBackAction(private val fragment: EditProfileFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.findNavController().popBackStack()
        fragment.vgDialog.dismiss()
    }
}
