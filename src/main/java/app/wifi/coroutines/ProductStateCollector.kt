/*
 * Turns each emitted products state into the activity's next screen. A retrieved product opens a
 * Wi-Fi settings fragment in the activity's body view, an API error closes the activity, and any
 * other state is ignored. Products whose name contains "VERANO" or "IRIS" get a separate fragment.
 */
package app.wifi.coroutines

import android.os.Bundle
import com.lorriro.smart.view.wifi.WiFiSettingsActivity
import com.lorriro.smart.view.wifi.WiFiSettingsFragment
import com.lorriro.smart.view.wifi.WiFiSettingsVeranoIrisFragment
import app.state.MyProductsState
import kotlinx.coroutines.flow.FlowCollector

class ProductStateCollector(
    private val activity:  WiFiSettingsActivity
) : FlowCollector<Any?>{
    override suspend fun emit(value: Any?) {
        // The unchecked cast throws ClassCastException for any value that is not a
        // MyProductsState, null included.
        when (val n = value as MyProductsState) {
            is MyProductsState.MyProductRetrieved -> {
                val products = n.myProduct
                val isFromRemote = activity.isFromRemote
                val productName = products.productName
                // The safe calls send a null name to the else branch, and the match is
                // case-sensitive, so "Iris" picks the general fragment.
                val fragment = if (productName?.contains("VERANO") == true || productName?.contains("IRIS") == true) {
                    WiFiSettingsVeranoIrisFragment().apply {
                        arguments = Bundle().apply {
                            putSerializable("selected_product", products)
                            putBoolean("is_from_settings", false)
                        }
                    }
                } else {
                    WiFiSettingsFragment().apply {
                        arguments = Bundle().apply {
                            putSerializable("selected_product", products)
                            putBoolean("is_from_settings", false)
                            // Only the general fragment gets is_from_remote.
                            putBoolean("is_from_remote", isFromRemote)
                        }
                    }
                }
                // Replace removes whatever fragment is already in the body view, so a repeated
                // emission swaps the screen instead of stacking another one.
                activity.supportFragmentManager.beginTransaction().replace(activity.binding.bodyView.id, fragment, null)
                    .commit()
            }

            is MyProductsState.MyProductsApiError -> {
                activity.finish()
            }
            else -> {}
        }
    }
}
