/*
 * Callback that, when invoked, only dismisses the fragment's delete-confirmation dialog and
 * changes no other state.
 */
package profile

import com.lorriro.smart.view.home.profile.ChangePhoneEmailFragment

class ChangePhoneEmailCancelAction(private val fragment: ChangePhoneEmailFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.vgDeleteConfirmationDialog.dismiss()
    }
}
