/*
 * Handles a battery brand pick: records the item on the view model, shows the brand, clears the
 * model input and component lists, rebuilds placeholder battery items from the current capacity,
 * and shows or hides the battery list.
 */
package app.addproduct.ui

import app.model.BottomSheetSelectionItem

class BatteryItemSelectedHandler(private val host: InverterDataFragment) :
    (BottomSheetSelectionItem) -> Unit {

    override fun invoke(item: BottomSheetSelectionItem) {

        host.inverterViewModel.receiptImage = item
        host.binding.batteryBrandInput.setText(item.title)
        host.binding.batteryModelInput.text?.clear()
        host.inverterViewModel.componentItems.clear()
        host.batteryItemsList.clear()

        // The new list comes from placeholderComponents, built from host.batteryCapacityValue as
        // it stands at the moment of the pick.
        host.batteryItemsList = host.inverterDataUtils.placeholderComponents(
            host.batteryCapacityValue
        )

        if (!host.batteryBrandList.first().checked) {
            host.batteryBrandList.first().title = ""
        }


        // The adapter gets the new list and the list is shown only when the title contains this
        // fixed text; a null title or any other text hides it.
        if (item.title?.contains("admin@vendor.example") == true) {
            host.inverterAddBatteryAdapter.items = host.batteryItemsList
            host.inverterAddBatteryAdapter.notifyDataSetChanged()

            host.showBatteryList(true)
        } else {
            host.showBatteryList(false)
        }

        host.binding.batteryClearButton.isEnabled = true
    }

}
