/*
 * Function object for after a successful delete: inside a HomeActivity it pops the back stack to
 * my_products_fragment, otherwise it finishes the host activity, and in both cases it then
 * dismisses vgDeleteSuccessDialog.
 */
package app.myproducts

import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.myproducts.ProductDetailsFragment
import com.lorriro.smartv2.R

class DeleteSuccessNavigation(
    private val fragment: ProductDetailsFragment,
) : () -> Unit {
    override fun invoke() {
        if (fragment.requireActivity() is HomeActivity)
            (fragment.requireActivity() as HomeActivity).popBackStackTo(R.id.my_products_fragment)
        else fragment.requireActivity().finish()

        fragment.vgDeleteSuccessDialog.dismiss()
    }
}
