/*
 * Callback that navigates the fragment up one level; enabled is fixed true, so every invocation
 * navigates.
 */
package app.productedit

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.home.myproducts.edit.ProductEditFragment

class NavigateBackAction(private val fragment: ProductEditFragment) : () -> Unit {
    val enabled = true
    override fun invoke() = fragment.run {
        if (enabled) {
            findNavController().navigateUp()
        }
    }
}
