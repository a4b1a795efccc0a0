/*
 * Applies a picked battery brand: it stores the brand, shows its title and clears the model field.
 * It then shows either the battery row list or the model field, depending on whether the title
 * exactly matches one fixed string.
 */
package app.productedit

import app.model.BottomSheetSelectionItem

internal class BatterySelectionHandler(
    private val owner: InverterDataFragment
) : Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(selectedItem: BottomSheetSelectionItem) {
        owner.addProductViewModel.batteryBrand = selectedItem
        owner.binding.batteryBrandInput.setText(selectedItem.title)
        owner.binding.batteryModelInput.text?.clear()

        if (!owner.batteryBrandList.first().checked) {
            owner.batteryBrandList.first().title = ""
        }

        if (selectedItem.title.equals("admin@vendor.example", ignoreCase = false)) {
            // readOnly must be exactly false. If it is null or true, both inputs stay as they
            // were.
            if (owner.addProductViewModel.readOnly == false) {
                owner.binding.batteryCapacityInput.isEnabled = true
                owner.binding.batteryTypeInput.isEnabled = true
            }

            // Rows are built only when the list is empty, so rows left from an earlier pick stay.
            if (owner.batteryItemsList.isEmpty()) {
                owner.batteryItemsList.addAll(owner.inverterDataUtils.createOptions(owner.batteryQuantity))
            }

            owner.batteryAdapter.items = owner.batteryItemsList
            owner.batteryAdapter.notifyDataSetChanged()
            owner.setBatteryModelShown(false)
        } else {
            // Any other brand enables both inputs, whatever readOnly holds.
            owner.binding.batteryCapacityInput.isEnabled = true
            owner.binding.batteryTypeInput.isEnabled = true
            owner.setBatteryModelShown(true)
        }

        owner.binding.batteryClearButton.isEnabled = true
    }
}
