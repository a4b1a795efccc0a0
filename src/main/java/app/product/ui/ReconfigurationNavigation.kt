/*
 * Runs as a no-argument callback after a reconfiguration completes. It works through the
 * ReconfigurationFragment it holds. When that fragment is hosted by HomeActivity, it first pops
 * the navigation back stack four times. It then closes the progress and success dialogs and opens
 * the dashboard activity chosen by the product's category id.
 */
package app.product.ui

import app.util.handleNonBldcProduct
import app.util.isBldcProduct
import com.lorriro.smart.view.configuration.ReconfigurationFragment
import com.lorriro.smart.view.fan.bldc.BldcDashboardActivity
import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.inverter.InverterDashboardActivity
import com.lorriro.smart.view.plug.PlugDashboardActivity
import com.lorriro.smart.view.pump.PumpDashboardActivity
import com.lorriro.smart.view.talvizo.TalviZoDashboardActivity
import com.lorriro.smart.view.stabilizer.StabilizerDashboardActivity
import androidx.navigation.fragment.findNavController

/**
 * Implementing Function0 lets the instance be passed wherever a `() -> Unit` callback is expected.
 */
class ReconfigurationNavigation(val fragment: ReconfigurationFragment) :
    Function0<Unit> {

    override fun invoke() {
        with(fragment) {
            if (requireActivity() is HomeActivity) {
                // Pops up to four destinations. If fewer are on the stack, the extra popBackStack
                // calls return false and change nothing.
                repeat(4) {
                    this.findNavController().popBackStack()
                }
            }
            // Both dialogs are dismissed on every path, including ones where no dashboard opens.
            progressDialog.dismiss()
            successDialog.dismiss()
            // Open the dashboard that matches the product's category id
            when (_myProduct.categoryId) {
                2 -> {

                    openDashboard(InverterDashboardActivity::class.java, _myProduct)

                }

                3 -> {
                    // Category 3 is further split: only products passing isBldcProduct get the
                    // BLDC dashboard; the rest go to handleNonBldcProduct.
                    if (_myProduct.isBldcProduct()) {
                        openDashboard(BldcDashboardActivity::class.java, _myProduct)
                    } else {
                        _myProduct.handleNonBldcProduct()
                    }
                }

                5 -> {
                    openDashboard(StabilizerDashboardActivity::class.java, _myProduct)
                }

                1 -> {
                    openDashboard(HeaterDashboardActivity::class.java, _myProduct)
                }

                4 -> {
                    openDashboard(PumpDashboardActivity::class.java, _myProduct)
                }

                6 -> {
                    openDashboard(PlugDashboardActivity::class.java, _myProduct)
                }

                7 -> {
                    openDashboard(TalviZoDashboardActivity::class.java, _myProduct)
                }
            }
        }
    }
}
