/*
 * Opens a demo dashboard for a tapped product, choosing the activity by the product's category and
 * passing the product in the intent. The fragment-scoped ProductListLoader serves as the list view
 * model through getViewModel. The result launcher registered in onCreate starts each dashboard.
 */
package app.ui.base

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.data.MyProduct
import app.devices2.ProductListLoader
import app.devices2.ProductsViewModel
import app.viewmodel.FilteredListLoader
import com.lorriro.smart.demo.dashboard.bldcfan.DemoBldcFanDashboardActivity
import com.lorriro.smart.demo.dashboard.heater.DemoHeaterDashboardActivity
import com.lorriro.smart.demo.dashboard.inverter.DemoInverterDashboardActivity
import com.lorriro.smart.demo.dashboard.plug.DemoPlugDashboardActivity
import com.lorriro.smart.demo.dashboard.pump.DemoPumpDashboardActivity
import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoDashboardActivity
import com.lorriro.smart.demo.dashboard.stabilizer.DemoStabilizerDashboardActivity

class ProductLauncherFragment : BaseHiltFragment() {
    private val productViewModel: ProductsViewModel by activityViewModels()
    /**
     * Scoped to this fragment, unlike productViewModel above, which is shared with the host
     * activity.
     */
    private val product_viewModel: ProductListLoader by viewModels()
    lateinit var activityResultLauncher : ActivityResultLauncher<Intent>

    override fun getViewModel(): FilteredListLoader {
        return product_viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to happen while the fragment is being created, before it starts, so the
        // launcher exists before any product tap. The result callback ignores whatever the
        // dashboard returns.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }
    }

    override fun onProductClicked(product: MyProduct) {
        // Ids 1 to 7 each open one demo dashboard; any other id, such as 8, matches no branch and
        // nothing opens.
        when (product.categoryId) {
            1 -> launchDashboard(DemoHeaterDashboardActivity::class.java, product)
            2 -> launchDashboard(DemoInverterDashboardActivity::class.java, product)
            3 -> launchDashboard(DemoBldcFanDashboardActivity::class.java, product)
            4 -> launchDashboard(DemoPumpDashboardActivity::class.java, product)
            5 -> launchDashboard(DemoStabilizerDashboardActivity::class.java, product)
            6 -> launchDashboard(DemoPlugDashboardActivity::class.java, product)
            7 -> launchDashboard(DemoTalviZoDashboardActivity::class.java, product)
        }
    }

    fun launchDashboard(
        activityClass: Class<*>,
        product: MyProduct
    ) {
        val intent = Intent(context, activityClass)
        // Stored under the "selected_product" key, so the receiving activity must read that same
        // key.
        intent.putExtra("selected_product", product)
        activityResultLauncher.launch(intent)
    }

    override fun onAddProductRequested() {

    }
}
