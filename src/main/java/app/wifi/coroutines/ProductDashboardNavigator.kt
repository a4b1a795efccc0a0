/*
 * Runs when the user confirms the Wi-Fi success dialog of WiFiSettingsFragment and decides where
 * to go next. It dismisses the dialog, then does one of three things: pops the navigation back
 * stack, opens the stabilizer AC configuration screen, or opens a dashboard activity chosen by the
 * product's categoryId.
 */
package app.wifi.coroutines

import android.content.Intent
import app.util.isBldcProduct
import com.lorriro.smart.view.fan.bldc.BldcDashboardActivity
import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity
import com.lorriro.smart.view.inverter.InverterDashboardActivity
import com.lorriro.smart.view.plug.PlugDashboardActivity
import com.lorriro.smart.view.pump.PumpDashboardActivity
import com.lorriro.smart.view.talvizo.TalviZoDashboardActivity
import com.lorriro.smart.view.stabilizer.StabilizerAcConfigurationActivity
import com.lorriro.smart.view.stabilizer.StabilizerDashboardActivity
import com.lorriro.smart.view.wifi.WiFiSettingsFragment

class ProductDashboardNavigator(val fragment: WiFiSettingsFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.getSuccessDialog().dismiss()
        // When opened from settings, findNavController(fragment).popBackStack() is the only call made and no activity is
        // started.
        if (fragment.isFromSettings) {
            androidx.navigation.fragment.NavHostFragment.findNavController(fragment).popBackStack()
        } else {
            if (fragment.isFromRemote) {
                // The remote path passes the product under the "selected_product" extra and
                // finishes the host activity after starting the new one.
                val intent = Intent(fragment.requireActivity(), StabilizerAcConfigurationActivity::class.java)
                intent.putExtra("selected_product", fragment._myProduct)
                fragment.requireActivity().startActivity(intent)
                fragment.requireActivity().finish()
            } else {
                // Open the dashboard that matches the product category
                when (fragment._myProduct.categoryId) {
                    // For example, categoryId 5 opens StabilizerDashboardActivity. An id outside 1
                    // to 7 matches no branch, so only the dialog is dismissed.
                    1 -> fragment.navigateToDashboard(HeaterDashboardActivity::class.java, fragment._myProduct)
                    4 -> fragment.navigateToDashboard(PumpDashboardActivity::class.java, fragment._myProduct)
                    5 -> fragment.navigateToDashboard(StabilizerDashboardActivity::class.java, fragment._myProduct)
                    2 -> fragment.navigateToDashboard(InverterDashboardActivity::class.java, fragment._myProduct)
                    // Category 3 navigates only when isBldcProduct() is true; otherwise nothing is
                    // opened.
                    3 -> if (fragment._myProduct.isBldcProduct()) fragment.navigateToDashboard(BldcDashboardActivity::class.java, fragment._myProduct)
                    6 -> fragment.navigateToDashboard(PlugDashboardActivity::class.java, fragment._myProduct)
                    7 -> fragment.navigateToDashboard(TalviZoDashboardActivity::class.java, fragment._myProduct)
                }
            }
        }
    }
}
