/*
 * Opens the permission activity for a tapped battery row. Before that, it records the row index
 * and the fixed marker 2 on the fragment.
 */
package app.productedit

import android.content.Intent
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.webservice.addproduct.ComponentItem

internal class BatteryPermissionLauncher(
    private val owner: InverterDataFragment
) : Function2<ComponentItem, Int, Unit> {

    override fun invoke(item: ComponentItem, index: Int) {
        owner.selectedIndex = index
        owner.selectedBatteryIndex = 2
        // Both values are set before the launch, so they are already in place when
        // capacityPickerLauncher delivers its result.
        Intent(owner.requireContext(), VgPermissionActivity::class.java).let { i ->
            i.putExtra("PERMISSION_TYPE", 2)
            owner.capacityPickerLauncher.launch(i)
        }
    }
}
