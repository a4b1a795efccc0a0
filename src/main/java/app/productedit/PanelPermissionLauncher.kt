/*
 * Opens the permission activity for a tapped panel row after recording the row index and the
 * marker 3, where the battery launcher records 2.
 */
package app.productedit

import android.content.Intent
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.webservice.addproduct.ComponentItem

internal class PanelPermissionLauncher(
    private val owner: InverterDataFragment
) : Function2<ComponentItem, Int, Unit> {

    override fun invoke(item: ComponentItem, index: Int) {
        owner.selectedIndex = index
        owner.selectedBatteryIndex = 3
        Intent(owner.requireContext(), VgPermissionActivity::class.java).let { i ->
            i.putExtra("PERMISSION_TYPE", 2)
            // Both fields are set first, so they hold when the shared capacityPickerLauncher
            // returns.
            owner.capacityPickerLauncher.launch(i)
        }
    }
}
