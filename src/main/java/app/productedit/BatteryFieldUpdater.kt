/*
 * Shows the picked battery type's title in the battery type input. Nothing is stored on a view
 * model here.
 */
package app.productedit

import app.addproduct.ui.InverterDataFragment
import app.model.BottomSheetSelectionItem

internal class BatteryFieldUpdater(
    private val owner: InverterDataFragment
) : Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(selectedItem: BottomSheetSelectionItem) {
        owner.inverterViewModel
        owner.binding.batteryTypeInput.setText(selectedItem.title)
    }
}
