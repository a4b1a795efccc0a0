/*
 * Supplies the share screen's toolbar menu by inflating home_add_menu. Picking the add item opens
 * ShareProductBottomSheet for the current product. The sheet receives the product's user assets id
 * as a string argument, and a ShareFragmentResultHandler bound to the fragment is set as its
 * dismiss listener.
 */
package app.myproducts

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import com.lorriro.smart.view.home.myproducts.ProductShareFragment
import com.lorriro.smartv2.R

class ShareMenuProvider(private val fragment: ProductShareFragment) : MenuProvider {

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_add -> {
                val id = fragment.myProduct.userAssetsId.toString()
                ShareProductBottomSheet().apply {
                    arguments = Bundle().apply { putString("user_assets_id", id) }
                    this.dismissListener = ShareFragmentResultHandler(fragment)
                    this.show(fragment.parentFragmentManager, null)
                }
            }
        }
        // Returns true for every item, including ones other than action_add, so each selection is
        // reported as handled.
        return true
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.home_add_menu, menu)
    }
}
