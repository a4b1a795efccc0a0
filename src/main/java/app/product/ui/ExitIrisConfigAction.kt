/*
 * Leaves the Iris configuration screen after closing its dialog. If the host activity is a
 * ConfigurationActivity or an AddProductActivity, the whole activity finishes; otherwise the
 * fragment goes up one step in its navigation graph.
 */
package app.product.ui

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.configuration.ConfigurationActivity
import com.lorriro.smart.view.configuration.IrisConfigurationFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity

class ExitIrisConfigAction(private val fragment: IrisConfigurationFragment) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
        when (fragment.requireActivity()) {
            is ConfigurationActivity, is AddProductActivity -> fragment.requireActivity().finish()
            else -> fragment.findNavController().navigateUp()
        }
    }
}
