/*
 * Closes the contact verification alert, then navigates from the product list to the profile
 * editing screen.
 */
package app.myproducts

import com.lorriro.smart.view.home.myproducts.MyProductsFragment
import com.lorriro.smartv2.R

class OpenEditProfileAction(private val fragment: MyProductsFragment) : () -> Unit {

    override fun invoke() {
        fragment.vgContactVerificationAlert.dismiss()
        fragment.navigate(R.id.action_my_products_fragment_to_edit_profile_fragment)
    }
}
