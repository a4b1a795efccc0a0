/*
 * Handles a tank capacity choice from a bottom sheet. It parses the value, shows it in settings
 * row 4 and sends it to the dashboard view model.
 */
package pump

import com.lorriro.smartv2.R
import app.model.BottomSheetSelectionItem

class TankCapacityHandler(private val fragment: PumpSmartSettingsFragment) : Function1<BottomSheetSelectionItem, Unit> {
    override fun invoke(item: BottomSheetSelectionItem) {
        // Handle tank capacity selection
        val capacity = if (item.value is Int) item.value as Int else item.value.toString().toInt()
        // A value that is not an Int goes through toString().toInt(). Text such as "2.5" throws
        // there, so nothing below runs.
        fragment.settingsAdapter.updateItemStatus(
            4,
            desc = fragment.getString(R.string.tank_capacity_liters, capacity)
        )
        // Save tank capacity to the view model
        fragment.dashboardViewModel.sendTankCapacity(capacity)
    }
}
