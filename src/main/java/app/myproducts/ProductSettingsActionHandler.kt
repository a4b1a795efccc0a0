/*
 * Turns a bottom-sheet selection on the product settings screen into a navigation or dialog,
 * choosing by item id and product name. Id 0 opens Wi-Fi setup, using the direct variant for
 * certain product names. Ids 1–3 and 6–9 go to configuration, behind a confirmation dialog for
 * VERANO names. Ids 4 and 5 show a Wi-Fi alert with a settings action. Any other id does nothing.
 */
package app.myproducts

import androidx.core.os.bundleOf
import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.home.myproducts.ProductSettingsFragment
import com.lorriro.smartv2.R
import app.base.BaseFragment
import app.base.navigate

class ProductSettingsActionHandler(
    private val fragment: ProductSettingsFragment
) : (BottomSheetSelectionItem) -> Unit {

    override fun invoke(item: BottomSheetSelectionItem) {
        // Selections that arrive while this fragment is not the current destination are dropped
        // before any navigation or dialog starts.
        if (!fragment.isCurrentDestination()) return

        when (item.id) {
            0 -> {
                val productName = fragment.myProduct.productName
                // Name matching is case-sensitive. "IRIS X" takes the Wi-Fi Direct route, while
                // "Iris X" or a null name falls to the plain Wi-Fi configuration route.
                if (productName == null || !productName.contains("VERANO", ignoreCase = false)) {
                    val productName2 = fragment.myProduct.productName
                    if (productName2 == null || !productName2.contains("IRIS", ignoreCase = false)) {
                        // Both Wi-Fi routes receive the same two keys: the selected product and a
                        // flag marking entry from settings.
                        val data = bundleOf("selected_product" to fragment.myProduct, "is_from_settings" to true)
                        navigate(fragment, R.id.action_productSettingsFragment_to_WifiConfigurationFragment, data)
                        return
                    }
                }
                // Verano and Iris products go through the Wi-Fi Direct setup
                val data = bundleOf("selected_product" to fragment.myProduct, "is_from_settings" to true)
                navigate(fragment, R.id.action_productSettingsFragment_to_InternetSettingsWifiDirectFragment, data)
            }
            // These seven ids share one path. Only a case-sensitive "VERANO" in the name adds the
            // confirmation step.
            1, 2, 3, 6, 7, 8, 9 -> {
                val productName = fragment.myProduct.productName
                if (productName != null && productName.contains("VERANO", ignoreCase = false)) {
                    val dialog = fragment.vgDialog
                    dialog.configure(
                        fragment.getString(R.string.reconfig_product),
                        fragment.getString(R.string.verano_reconfigure_confirmation),
                        fragment.getString(R.string.ok),
                        fragment.getString(R.string.cancel),
                        R.drawable.img_exclamation
                    )
                    // Not cancelable, so back or an outside tap cannot close it; the user must
                    // pick one of the two buttons.
                    dialog.setCancelable(false)
                    // The positive button dismisses and opens configuration. The negative button
                    // only dismisses.
                    dialog.onPositive = DismissAndProceedAction(fragment)
                    dialog.onNegative = CancelDialogAction(fragment)
                    dialog.show()
                } else {
                    // Non-VERANO products, including a null name, go straight to configuration
                    // without a dialog.
                    ProductSettingsFragment.navigateToConfiguration(fragment)
                }
            }
            4 -> {
                // The string passed in is the filter-clean label, and the follow-up action is
                // ProductSettingsReminderAction.
                val product = fragment.getString(R.string.ac_filter_clean)
                ProductSettingsFragment.showWifiConnectionAlert(fragment, product, ProductSettingsReminderAction(fragment))
            }
            5 -> {
                // Same alert as id 4, but with the remote-configuration label and
                // ProductSettingsConfigAction.
                val product = fragment.getString(R.string.ac_remote_configuration)
                ProductSettingsFragment.showWifiConnectionAlert(fragment, product, ProductSettingsConfigAction(fragment))
            }
        }
    }
}
