/*
 * Callback that pops the change phone/email screen off the navigation stack, then dismisses its
 * loading progress if one is shown.
 */
package profile

import androidx.navigation.fragment.findNavController

import com.lorriro.smart.view.home.profile.ChangePhoneEmailFragment

internal class ChangePhoneEmailDeleteAction(private val fragment: ChangePhoneEmailFragment) : () -> Unit {
	override fun invoke() {
		fragment.findNavController().navigateUp()
		fragment.vgLoadingProgress?.dismiss()
	}
}
