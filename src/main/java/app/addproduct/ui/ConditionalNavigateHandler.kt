/*
 * A no-argument callback that pops the details fragment off the navigation back stack.
 */
package app.addproduct.ui

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment

internal class ConditionalNavigateHandler(
    private val fragment: AddProductDetailsFragment
) : () -> Unit {

    /**
     * enabled is a constant true, so every invoke() pops the back stack.
     */
    private val enabled: Boolean = true

    override fun invoke() {
        if (enabled) {
            fragment.findNavController().popBackStack()
        }
    }
}
