/*
 * No-argument callback that navigates up from the edit-address fragment's current destination,
 * then dismisses its save-success dialog.
 */
package app.support.actions

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.home.support.EditAddressFragment
import kotlin.jvm.internal.Lambda

class SaveSuccessDialogAction(val fragment: EditAddressFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        fragment.findNavController().navigateUp()
        fragment.saveSuccessDialog.dismiss()
    }
}
