package heater.ui

import app.model.BottomSheetSelectionItem

/**
 * i picks the preset slot: 0, 1 or 2. Any other value does nothing.
 */
internal class SettingsValueSelectionHandler(private val receiver: HeaterTemperaturePresetFragment, private val i: Int) : Function1<BottomSheetSelectionItem, Unit> {
    override fun invoke(selectionItem: BottomSheetSelectionItem) {
        // Throws if the title is null or not an integer. Parsing normalises the value, so "07" is
        // stored as "7".
        val selectedValue = selectionItem.title!!.toInt()
        when(i) {
            0 -> receiver.dashboardViewModel.sendTemperatureLowCommand(selectedValue.toString())
            1 -> receiver.dashboardViewModel.sendTemperatureMidCommand(selectedValue.toString())
            2 -> receiver.dashboardViewModel.sendTemperatureHighCommand(selectedValue.toString())
        }
    }
}
