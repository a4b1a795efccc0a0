/*
 * Bottom sheet callback that writes the chosen item's title into the inverter data fragment's
 * battery type input.
 */
package app.addproduct.ui

import app.model.BottomSheetSelectionItem

class SetProductNameAction(private val fragment: InverterDataFragment) :
    Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(item: BottomSheetSelectionItem) {
        fragment.inverterViewModel
        val label = item.title
        fragment.binding.batteryTypeInput.setText(label)
    }
}
