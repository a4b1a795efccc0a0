/*
 * Inflates home_add_menu for the address screen and treats any selected item as a request to add
 * an address, opening the edit-address screen with "action" false.
 */
package profile

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import com.lorriro.smart.view.home.profile.MyAddressFragment
import com.lorriro.smartv2.R

class AddressMenuProvider(private val fragment : MyAddressFragment) : MenuProvider {
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        fragment.apply {
            // Both selections are cleared first so the new-address form does not start from values
            // left in the view model.
            viewModel.selectedState = null
            viewModel.selectedDistrict = null
            navigate(
                R.id.action_my_address_fragment_to_edit_address_fragment,
                bundleOf("action" to false)
            )
        }
        // Returns true for every item, so each selection counts as handled.
        return true
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.home_add_menu, menu)
    }
}
