/*
 * Closes the contact verification alert, then sends the user from the my-products screen to
 * profile editing.
 */
package app.myproducts

import com.lorriro.smartv2.R

internal class ContactVerificationDismissAction(
    private val fragment: MyProductsListFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.vgContactVerificationAlert.dismiss()
        fragment.navigate(
            R.id.action_my_products_fragment_to_edit_profile_fragment,
        )
    }
}
