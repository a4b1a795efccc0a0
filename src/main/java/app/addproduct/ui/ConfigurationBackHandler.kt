/*
 * A callback that navigates up from the configuration fragment. ConfigurationUiStateCollector sets
 * it as the snackbar retry action.
 */
package app.addproduct.ui

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationFragment

internal class ConfigurationBackHandler(
    private val fragment: AddProductConfigurationFragment
) : () -> Unit {

    override fun invoke() {
        fragment.findNavController().navigateUp()
    }
}
