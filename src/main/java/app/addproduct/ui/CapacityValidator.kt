/*
 * Handles a capacity picked from a bottom sheet on the inverter data screen. It first gives the
 * title its unit suffix, then parses the leading number and checks it against a range taken from
 * the fragment. An accepted value becomes maxTotalWatt and fills the capacity input. A value out
 * of range shows a failure snackbar naming the bound that was crossed.
 */
package app.addproduct.ui

import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R

class CapacityValidator(private val fragment: InverterDataFragment) :
    Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(item: BottomSheetSelectionItem) {
        var label = item.title
        // The unit is appended only to a non-blank title that does not already end with it,
        // matched case-sensitively.
        if (label != null &&
            !label.endsWith(fragment.getString(R.string.panel_capacity_unit), false)
        ) {
            val t2 = item.title
            if (t2 != null && !t2.isBlank()) {
                val createdStr = fragment.getString(R.string.capacity_string_in_watt, item.title)
                item.title = createdStr
            }
        }
        label = item.title
        val capacityValue = fragment.inverterDataUtils.parseLeadingInt(label!!)
        val inverterDataUtils = fragment.inverterDataUtils
        val joinedComponents = fragment.panelItemsList
        val totalComponents = joinedComponents.size
        val panelCollection = fragment.panelItemsList
        val firstElement = panelCollection.firstOrNull()
        val capacityText = firstElement?.capacity.toString()
        val totalComponents2 = inverterDataUtils.parseLeadingInt(capacityText)
        // The minimum is the first panel item's capacity times the number of panel items, so 2
        // items with the first at 300 give 600. An empty list gives 0.
        val totalCapacity = totalComponents2 * totalComponents
        val str2 = totalCapacity.toString()
        val minimumCapacity = inverterDataUtils.parseLeadingInt(str2)
        // Both bounds are inclusive, so with a limit of 5000 and a minimum of 600, the value 600
        // is accepted.
        if (capacityValue <= fragment.solarPanelWattage && capacityValue >= minimumCapacity) {
            fragment.maxTotalWatt = capacityValue
            fragment.inverterViewModel
            fragment.binding.solarCapacityInput.setText(item.title)
            // An unchecked first capacity entry has its title blanked.
            if (!fragment.solarPanelCapacityList.first().checked) {
                fragment.solarPanelCapacityList.first().title = ""
            }
        } else if (capacityValue > fragment.solarPanelWattage) {
            val title = fragment.getString(R.string.failed)

            val capacityString = fragment.getString(R.string.capacity_exceeds_limit, fragment.solarPanelWattage)
            fragment.showSnackbar(title, capacityString)
        } else if (capacityValue < minimumCapacity) {
            val title2 = fragment.getString(R.string.failed)
            val failString = fragment.getString(R.string.capacity_less_than_limit, minimumCapacity)
            fragment.showSnackbar(title2, failString)
        }
    }
}
