/*
 * Closes the fragment's success dialog, then opens a product dashboard only when the product's
 * category id converts to 1. Any other category, or a null id, just leaves the dialog dismissed.
 */
package app.wifi.coroutines

import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity
import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity
import com.lorriro.smart.view.wifi.WiFiSettingsVeranoIrisFragment

/**
 * Verano IRIS Settings Fragment - navigates to appropriate dashboard
 */
class DashboardNavigator(private val fragment: WiFiSettingsVeranoIrisFragment) : Function0<Unit> {

    override fun invoke() {
        val dialogHelper = fragment.successDialog
        dialogHelper.dismiss()

        val myProduct = fragment.myProduct
        if (myProduct.categoryId?.toInt() == 1) {
            val productName = myProduct.productName
            val isVerano = productName?.contains("VERANO")

            // The match is case-sensitive. A null product name gives null here, so it falls
            // through to the heater dashboard, as does a name like "Verano".
            if (isVerano == true) {
                fragment.openProductActivity(VeranoDashboardActivity::class.java, fragment.myProduct)
            } else {
                fragment.openProductActivity(HeaterDashboardActivity::class.java, fragment.myProduct)
            }
        }
    }
}
