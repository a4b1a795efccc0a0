/*
 * Adds the delete menu to the address edit screen and opens its delete confirmation dialog.
 */
package app.support.actions

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import com.lorriro.smart.view.home.support.EditAddressFragment
import com.lorriro.smartv2.R

class EditAddressMenuProvider(private val fragment: EditAddressFragment) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.home_delete_menu, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Any item shows the delete dialog, whatever its id, and returning true marks the
        // selection as handled.
        fragment.deleteDialog.show()
        return true
    }
}
