/*
 * Navigates from product settings to the stabilizer AC filter reminder screen, handing over the
 * selected product under the "selected_product" key.
 */
package app.myproducts

import androidx.core.os.bundleOf
import com.lorriro.smart.view.home.myproducts.ProductSettingsFragment
import com.lorriro.smartv2.R

class ProductSettingsReminderAction(@JvmField val fragment: ProductSettingsFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.navigate(
            R.id.action_productSettingsFragment_to_stabilizerAcFilterReminderFragment,
            bundleOf("selected_product" to fragment.myProduct),
        )
    }
}
