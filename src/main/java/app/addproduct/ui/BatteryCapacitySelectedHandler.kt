/*
 * Handles a pick in the battery capacity sheet: stores the item on the host's view model, adds the
 * capacity unit when the title lacks it, and shows the title in the input.
 */
package app.addproduct.ui

import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R

class BatteryCapacitySelectedHandler(
    private val host: InverterDataFragment
) : (BottomSheetSelectionItem) -> Unit {

    override fun invoke(item: BottomSheetSelectionItem) {

        host.inverterViewModel.serialImage = item

        // A null title compares as null rather than false, so it is left unformatted.
        if (item.title?.contains(host.getString(R.string.battery_capacity_unit)) == false) {
            item.title = host.getString(R.string.battery_capacity_ah, item.title)
        }

        host.binding.batteryCapacityInput.setText(item.title)

        // The first list entry's title is blanked unless that entry is checked.
        if (!host.batteryCapacityList.first().checked) {
            host.batteryCapacityList.first().title = ""
        }
    }

}
