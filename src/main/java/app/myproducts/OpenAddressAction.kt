/*
 * Closes the default address alert and picks an address screen by the view model's isIndia check.
 */
package app.myproducts

import androidx.core.os.bundleOf
import com.lorriro.smart.view.home.myproducts.MyProductsFragment
import com.lorriro.smartv2.R

class OpenAddressAction(private val fragment: MyProductsFragment) : () -> Unit {
    override fun invoke() {
        fragment.vgDefaultAddressAlert.dismiss()
        // India goes to the add address form with an "action" flag of false; any other case goes
        // to the foreign address form with no arguments.
        if (fragment.viewModel.isIndia()) {
            fragment.navigate(
                R.id.action_my_products_fragment_to_add_address_fragment, bundleOf("action" to false)
            )
        } else {
            fragment.navigate(R.id.action_my_products_fragment_to_foreign_address_fragment)
        }
    }
}
