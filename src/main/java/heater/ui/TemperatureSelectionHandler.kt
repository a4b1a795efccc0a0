/*
 * Opens the fragment's bottom sheet with the value list for the tapped temperature preset. It sets
 * the shared view model's filter text and items, then installs a SettingsValueSelectionHandler for
 * the preset's position before showing the sheet.
 */
package heater.ui

import app.heater.model.HeaterTemperaturePresetItem
import com.lorriro.smartv2.R

/**
 * A handler class for temperature selection.
 * It opens the temperature selection bottom sheet for the given temperature preset item.
 */
class TemperatureSelectionHandler(private val fragment: HeaterTemperaturePresetFragment) :
    Function1<HeaterTemperaturePresetItem, Unit> {
    override fun invoke(heaterTemperaturePresetItem: HeaterTemperaturePresetItem): Unit {
        val selectedPresetId = heaterTemperaturePresetItem.id!!
        val position = selectedPresetId
        fragment.heaterViewModel.filterText = fragment.getString(R.string.select_temperature)
        // Ids 0, 1 and 2 pick the luke, warm and hot lists, and any other id shows an empty list.
        fragment.heaterViewModel.items = when (selectedPresetId) {
            0 -> fragment.lukeItems!!
            1 -> fragment.warmItems!!
            2 -> fragment.hotItems!!
            else -> arrayListOf()
        }
        fragment.bottomSheetFragment.onItemSelected = SettingsValueSelectionHandler(fragment, position)
        fragment.bottomSheetFragment.show(fragment.parentFragmentManager, null)
    }
}
