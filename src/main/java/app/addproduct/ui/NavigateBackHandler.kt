/*
 * A callback that pops the configuration fragment off the back stack. It uses popBackStack,
 * whereas ConfigurationBackHandler uses navigateUp.
 */
package app.addproduct.ui

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationFragment

internal class NavigateBackHandler(
    private val fragment: AddProductConfigurationFragment
) : () -> Unit {

    override fun invoke() {
        fragment.findNavController().popBackStack()
    }
}
