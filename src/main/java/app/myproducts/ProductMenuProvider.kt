/*
 * Supplies the options menu for a product details screen. A delete item is offered only when the
 * product name contains neither IMAGINA nor VERANO, and choosing it asks the fragment to show its
 * delete confirmation.
 */
package app.myproducts

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import com.lorriro.smart.view.home.myproducts.ProductDetailsFragment
import com.lorriro.smartv2.R

/**
 * This class implements [MenuProvider].
 */
class ProductMenuProvider(private val fragment: ProductDetailsFragment) : MenuProvider {
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_delete -> {
                fragment.showDeleteConfirmation()
            }
        }
        // Returns true for every item id, including ids other than action_delete.
        return true
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // A null product name fails both contains checks, so the delete menu is inflated.
        if (fragment.myProduct.productName?.contains("IMAGINA") != true && fragment.myProduct.productName?.contains(
                "VERANO"
            ) != true
        ) {
            menuInflater.inflate(R.menu.home_delete_menu, menu)
        }
    }
}
