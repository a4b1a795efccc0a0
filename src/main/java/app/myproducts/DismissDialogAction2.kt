/*
 * Click handler that only closes the fragment's general dialog, with nothing else.
 */
package app.myproducts

import com.lorriro.smart.view.home.myproducts.MyProductsFragment

class DismissDialogAction2(private val fragment: MyProductsFragment) : () -> Unit {

    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
