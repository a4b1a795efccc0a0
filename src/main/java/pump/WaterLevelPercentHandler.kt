package pump

import com.lorriro.smartv2.R

class WaterLevelPercentHandler(private val fragment: PumpAutoSettingsFragment) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(it: BottomSheetSelectionItem) {
        // The selection value must be an Int or the cast throws; row 1 shows the level.
        val level = it.value as Int
        val levelString = fragment.getString(R.string.water_level_percentage, level)
        fragment.settingsAdapter.updateItemStatus(pos = 1, value = levelString)
        fragment.dashboardViewModel.setModeCharacter(it.value as Int, 1)
    }
}
