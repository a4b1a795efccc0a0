/*
 * Reacts to a share result by reloading shared users through fetchSharedUsers only when the result
 * is true.
 */
package app.myproducts

import com.lorriro.smart.view.home.myproducts.ProductShareFragment

class ShareFragmentResultHandler(
    private val fragment: ProductShareFragment
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        if (!result) return
        fragment.fetchSharedUsers()
    }
}
