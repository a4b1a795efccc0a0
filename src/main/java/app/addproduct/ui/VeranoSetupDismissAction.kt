/*
 * Closes the setup dialog and reports ConfigurationSkipped to the view model, so observers of its
 * state react to the skipped setup.
 */
package app.addproduct.ui

import app.state.ConfigurationState
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductVeranoConfigurationFragment

class VeranoSetupDismissAction(
    private val fragment: AddProductVeranoConfigurationFragment
) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
        fragment.viewModel.updateState(ConfigurationState.ConfigurationSkipped)
    }
}
