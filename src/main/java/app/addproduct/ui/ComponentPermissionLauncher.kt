/*
 * Starts the permission activity for a battery component row, first storing the row's adapter
 * position and a fixed index on the host.
 */
package app.addproduct.ui

import android.content.Intent
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.webservice.addproduct.ComponentItem

class ComponentPermissionLauncher(
    private val host: InverterDataFragment
) : (ComponentItem, Int) -> Unit {

    override fun invoke(
        item: ComponentItem,
        absoluteAdapterPosition: Int
    ) {
        // Position and index are set before launch, so they already hold when the launched
        // activity returns.
        host.selectedPosition = absoluteAdapterPosition
        host.selectedIndex = 3

        host.batteryPickerLauncher.launch(
            Intent(host.requireContext(), VgPermissionActivity::class.java).apply {
                putExtra("PERMISSION_TYPE", 2)
            }
        )
    }
}
