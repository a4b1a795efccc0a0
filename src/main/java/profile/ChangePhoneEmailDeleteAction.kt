package profile

import com.lorriro.smart.view.home.profile.ChangePhoneEmailFragment

/**
 * Callback run from the delete success dialog. It dismisses that dialog after the navigation call
 * on the fragment.
 */
internal class ChangePhoneEmailDeleteAction(private val fragment: ChangePhoneEmailFragment) : () -> Unit {
	override fun invoke() {
		kotlin.jvm.internal.y_2.I(fragment).r()
		fragment.vgDeleteSuccessDialog.dismiss()
	}
}
