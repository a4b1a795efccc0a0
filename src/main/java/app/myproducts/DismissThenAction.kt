/*
 * Closes the app update dialog, then runs the optional callback; a null callback makes this a
 * plain dismiss.
 */
package app.myproducts

import com.lorriro.smart.view.home.myproducts.MyProductsFragment

class DismissThenAction(
    private val fragment: MyProductsFragment,
    private val callback: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        fragment.appUpdateDialog.dismiss()
        callback?.invoke()
    }
}
