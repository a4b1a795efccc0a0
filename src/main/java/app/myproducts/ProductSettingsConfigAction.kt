/*
 * Opens the stabilizer AC configuration screen for the fragment's selected product, passing the
 * product under "selected_product" and starting it through the fragment's permissionLauncher.
 */
package app.myproducts

import android.content.Intent
import com.lorriro.smart.view.home.myproducts.ProductSettingsFragment
import com.lorriro.smart.view.stabilizer.StabilizerAcConfigurationActivity

class ProductSettingsConfigAction(@JvmField val fragment: ProductSettingsFragment) : Function0<Unit> {
    override fun invoke() {
        val intent = Intent(
            fragment.activity,
            StabilizerAcConfigurationActivity::class.java,
        )
        intent.putExtra("selected_product", fragment.myProduct)
        fragment.permissionLauncher.launch(intent)
    }
}
