/*
 * Runs when the configuration dialog is confirmed. Inside HomeActivity it first pops four
 * back-stack entries, and then it closes the dialog. For a category 1 product whose name contains
 * VERANO, it opens VeranoDashboardActivity with the product attached and finishes a hosting
 * ConfigurationActivity.
 */
package app.addproduct.ui

import android.content.Intent
import com.lorriro.smart.view.configuration.ConfigurationActivity
import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductVeranoConfigurationFragment
import androidx.navigation.fragment.findNavController

class VeranoNavigationAction(
    private val fragment: AddProductVeranoConfigurationFragment,
) : () -> Unit {
    override fun invoke() {
        if (fragment.requireActivity() is HomeActivity) {
            repeat(4) {
                fragment.findNavController().popBackStack()
            }
        }
        fragment.vgDialog.dismiss()
        if (fragment.viewModel.myProduct.categoryId == 1) {
            fragment.viewModel.myProduct.productName?.let {
                // With ignoreCase false the match is case-sensitive, so a name like "Verano 2"
                // does not open the dashboard.
                if (it.contains("VERANO", false)) {
                    val intent = Intent(fragment.context, VeranoDashboardActivity::class.java)
                    intent.putExtra("selected_product", fragment.viewModel.myProduct)
                    fragment.startActivity(intent)
                    if (fragment.requireActivity() is ConfigurationActivity) {
                        fragment.requireActivity().finish()
                    }
                }
            }
        }
    }
}
