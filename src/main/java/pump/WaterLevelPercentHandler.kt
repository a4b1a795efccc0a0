/*
 * Applies a water level picked from a bottom sheet: it shows the value as percentage text on
 * settings item 1 and sends it to the view model for index 1.
 */
package pump

import com.lorriro.smartv2.R
import app.model.BottomSheetSelectionItem

class WaterLevelPercentHandler(private val fragment: PumpAutoSettingsFragment) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(it: BottomSheetSelectionItem) {
        val level = it.value as Int
        val levelString = fragment.getString(R.string.water_level_percentage, level)
        fragment.settingsAdapter.updateItemStatus(id = 1, desc = levelString)
        fragment.dashboardViewModel.setModeCharacter(it.value as Int, 1)
    }
}
