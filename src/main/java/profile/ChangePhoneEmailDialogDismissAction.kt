/*
 * Zero-argument callback that dismisses the fragment's vgDialog each time it is invoked.
 */
package profile

import com.lorriro.smart.view.home.profile.ChangePhoneEmailFragment

internal class ChangePhoneEmailDialogDismissAction(private val fragment: ChangePhoneEmailFragment) : () -> Unit {
	override fun invoke() = fragment.vgDialog.dismiss()
}
