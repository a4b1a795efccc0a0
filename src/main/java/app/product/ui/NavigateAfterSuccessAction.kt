/*
 * Ends the flow after an Iris configuration succeeds. It first goes up four navigation steps when
 * the host is HomeActivity, then closes the alert. For a category 1 product named with IRIS, it
 * opens the heater dashboard with that product.
 */
package app.product.ui

import android.content.Intent
import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.configuration.ConfigurationActivity
import com.lorriro.smart.view.configuration.IrisConfigurationFragment
import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity
import com.lorriro.smart.view.home.HomeActivity

class NavigateAfterSuccessAction(private val fragment: IrisConfigurationFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.requireActivity() is HomeActivity) repeat(4) { fragment.findNavController().navigateUp() }
        fragment.vgAlertDialog.dismiss()
        val categoryId = fragment.configViewModel.myProduct.categoryId
        val productName = fragment.configViewModel.myProduct.productName
        // The match is case-sensitive, so "iris" alone does not match, and a null name skips the
        // dashboard.
        if (categoryId == 1 && productName != null && productName.contains("IRIS", false)) {
            val product = fragment.configViewModel.myProduct
            fragment.startActivity(Intent(fragment.context, HeaterDashboardActivity::class.java).apply {
                putExtra("selected_product", product)
            })
            // Only a ConfigurationActivity host is finished after the dashboard starts.
            if (fragment.requireActivity() is ConfigurationActivity) fragment.requireActivity().finish()
        }
    }
}
