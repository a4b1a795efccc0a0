/*
 * Turns a bottom-sheet pick into a temperature preset command. The title is read as an integer and
 * sent as the low, mid or high value chosen by presetIndex.
 */
package heater.ui

import app.model.BottomSheetSelectionItem

/**
 * presetIndex picks the preset slot: 0, 1 or 2. Any other value does nothing.
 */
internal class SettingsValueSelectionHandler(private val fragment: HeaterTemperaturePresetFragment, private val presetIndex: Int) : Function1<BottomSheetSelectionItem, Unit> {
    override fun invoke(selectionItem: BottomSheetSelectionItem) {
        // A null title throws, and so does text that is not an integer. The round trip through Int
        // normalizes the value, so "07" is sent as "7".
        val selectedValue = selectionItem.title!!.toInt()
        when(presetIndex) {
            0 -> fragment.dashboardViewModel.sendTemperatureLowCommand(selectedValue.toString())
            1 -> fragment.dashboardViewModel.sendTemperatureMidCommand(selectedValue.toString())
            2 -> fragment.dashboardViewModel.sendTemperatureHighCommand(selectedValue.toString())
        }
    }
}
