/*
 * Checks a picked panel capacity after adding the watt unit to its title if it is missing. The
 * range runs from the value parsed out of the view model's panel count up to totalPanelCount. A
 * value inside the range is stored and shown; otherwise the item is unchecked and a snackbar names
 * the bound that was crossed.
 */
package app.productedit

import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R

internal class PanelCapacityValidator(
    private val owner: InverterDataFragment
) : Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(selectedItem: BottomSheetSelectionItem) {
        if (selectedItem.title?.contains(owner.getString(R.string.panel_capacity_unit)) == false) {
            selectedItem.title = owner.getString(R.string.capacity_string_in_watt, selectedItem.title)
        }

        // The title must be non-null here, or the !! throws.
        val panelCapacity = owner.inverterDataUtils.parseLeadingInt(selectedItem.title!!)
        val addedPanelsCapacity = owner.inverterDataUtils.parseLeadingInt(owner.addProductViewModel.getPanelCount())

        // Example: with addedPanelsCapacity 200 and totalPanelCount 500, a value of 300 is
        // accepted, 600 gets the exceeds-limit message and 100 gets the not-less-than message.
        if (panelCapacity in addedPanelsCapacity..owner.totalPanelCount) {
            owner.totalCapacityLimit = panelCapacity
            owner.addProductViewModel
            owner.binding.solarCapacityInput.setText(selectedItem.title)
            if (!owner.solarPanelCapacityList.first().checked) {
                owner.solarPanelCapacityList.first().title = ""
            }
        } else {
            selectedItem.checked = false
            if (panelCapacity > owner.totalPanelCount) {
                owner.showSnackbar(
                    owner.getString(R.string.failed),
                    owner.getString(R.string.capacity_exceeds_limit, owner.totalPanelCount)
                )
            } else if (panelCapacity < addedPanelsCapacity) {
                owner.showSnackbar(
                    owner.getString(R.string.failed),
                    owner.getString(R.string.capacity_should_not_less_than_limit, addedPanelsCapacity)
                )
            }
        }
    }
}
