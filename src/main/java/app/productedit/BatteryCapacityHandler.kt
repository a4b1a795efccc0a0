/*
 * Applies a picked battery capacity: it saves the item, adds the capacity unit to the title when
 * the unit is missing, and shows the title in the input.
 */
package app.productedit

import app.addproduct.ui.InverterDataFragment
import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R

internal class BatteryCapacityHandler(
    private val owner: InverterDataFragment
) : Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(selectedItem: BottomSheetSelectionItem) {
        owner.inverterViewModel
        // Stores the picked item, which addProduct sends as the battery capacity.
        owner.inverterViewModel.serialImage = selectedItem
        // This rewrites the picked item's own title, so the list entry keeps the unit afterwards.
        // A null title skips this step.
        if (selectedItem.title?.contains(owner.getString(R.string.battery_capacity_unit)) == false) {
            selectedItem.title = owner.getString(R.string.battery_capacity_ah, selectedItem.title)
        }

        owner.binding.batteryCapacityInput.setText(selectedItem.title)
        // The list must not be empty. Its first entry loses its title unless it is the checked
        // one.
        if (!owner.batteryCapacityList.first().checked) {
            owner.batteryCapacityList.first().title = ""
        }
    }
}
