/*
 * On an item pick, saves the tapped position on InverterDataFragment and sets selectedIndex to 2.
 * It then opens VgPermissionActivity with PERMISSION_TYPE 2 through batteryPickerLauncher.
 */
package app.addproduct.ui

import android.content.Intent
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.webservice.addproduct.ComponentItem

internal class PermissionRequestHandler(
    private val fragment: InverterDataFragment
) : (ComponentItem, Int) -> Unit {

    override fun invoke(item: ComponentItem, position: Int) {
        // Both fields are set before the launch, so they are already in place when the launched
        // activity returns a result.
        fragment.selectedPosition = position
        fragment.selectedIndex = 2
        fragment.batteryPickerLauncher.launch(
            Intent(fragment.requireActivity(), VgPermissionActivity::class.java).apply {
                putExtra("PERMISSION_TYPE", 2)
            }
        )

    }
}
