/*
 * Supplies the options menu for the change phone/email screen and shows the delete confirmation
 * dialog when its delete item is chosen.
 */
package profile

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import com.lorriro.smart.view.home.profile.ChangePhoneEmailFragment
import com.lorriro.smartv2.R

class ChangePhoneEmailMenuProvider(private val fragment: ChangePhoneEmailFragment) : MenuProvider {
	/**
	 * Returning true marks delete as handled; any other item returns false so it can be handled
	 * elsewhere.
	 */
	override fun onMenuItemSelected(menuItem: MenuItem) = when(menuItem.itemId) {
		R.id.action_delete -> {
			fragment.vgDeleteConfirmationDialog.show()
			true
		}
		else -> false
	}

	override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) =
		menuInflater.inflate(R.menu.profile_change_phone_email_menu, menu)
}
