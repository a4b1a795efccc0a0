/*
 * Closes the default address alert and opens an address form, picking the form by whether the view
 * model reports India.
 */
package app.myproducts

import androidx.core.os.bundleOf
import com.lorriro.smartv2.R

internal class DefaultAddressDismissAction(
    private val fragment: MyProductsListFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.vgDefaultAddressAlert.dismiss()
        if (fragment.myProductsViewModel.isIndia()) {
            // Passes action as false in the bundle to the add-address screen.
            fragment.navigate(
                R.id.action_my_products_fragment_to_add_address_fragment,
                bundleOf("action" to false),
            )
        } else {
            fragment.navigate(
                R.id.action_my_products_fragment_to_foreign_address_fragment,
            )
        }
    }
}
