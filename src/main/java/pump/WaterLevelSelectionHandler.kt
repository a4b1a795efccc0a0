/*
 * Handles taps on auto-settings rows: id 0 opens a bottom-sheet picker for the minimum water
 * level, id 1 opens one for the maximum, and any other id does nothing. While dashboardData
 * reports learning mode, both rows only show a snackbar. Otherwise each branch sets the picker
 * title and items on the settings view model, installs a selection callback on statusAdapter and
 * shows it through the child fragment manager.
 */
package pump

import androidx.lifecycle.lifecycleScope
import app.model.BottomSheetSelectionItem
import app.pump.PumpSmartSettingsItem
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class WaterLevelSelectionHandler(
    private val fragment: PumpAutoSettingsFragment
) : (PumpSmartSettingsItem) -> Unit {

    override fun invoke(item:PumpSmartSettingsItem) {
        when (item.id) {
            0 -> {
                // Comparing with == true treats missing dashboard data as not learning, so the
                // picker still opens.
                if (fragment.dashboardData?.isLearning == true) {
                    val message = fragment.getString(R.string.pump_in_learning_mode)
                    fragment.showSnackbar(message)
                } else {
                    fragment.lifecycleScope.launch {
                        MinWaterLevelPopupCoroutine2(fragment).run()
                    }
                    fragment.settingsViewModel.filterText = fragment.getString(R.string.title_min_water_level)
                    // The current maximum caps the choices; without dashboard data, the last entry
                    // of getPumpWaterLevels() is used instead.
                    val autoModeMaxWaterLevel =
                        fragment.dashboardData?.autoModeMaxWaterLevel ?: fragment.getPumpWaterLevels().last()
                    val level99 = autoModeMaxWaterLevel
                    // Levels at or above the maximum map to null and are dropped. Each id is the
                    // level's index in the full list, not in the filtered one.
                    fragment.settingsViewModel.items = fragment.getPumpWaterLevels().toList().mapIndexedNotNull { index, level ->
                        if (level < level99) {
                            BottomSheetSelectionItem(
                                id = index,
                                title = fragment.getString(R.string.water_level_percentage, level),
                                value = level
                            ).apply {
                                // Pre-checks the entry equal to the current minimum; if that level
                                // is missing or excluded, nothing is checked.
                                if (level == fragment.dashboardData?.autoModeMinWaterLevel) {
                                    checked = true
                                }
                            }
                        } else {
                            null
                        }
                    }
                    // Both pickers share statusAdapter, so the callback is replaced on every open
                    // to match the tapped row.
                    fragment.statusAdapter.onItemSelected = waterLevelObserver(fragment)
                    fragment.statusAdapter.show(fragment.childFragmentManager, null)
                }
            }
            1 -> {
                if (fragment.dashboardData?.isLearning == true) {
                    val message = fragment.getString(R.string.pump_in_learning_mode)
                    fragment.showSnackbar(message)
                } else {
                    fragment.lifecycleScope.launch {
                        MaxWaterLevelPopupCoroutine2(fragment)
                    }
                    fragment.settingsViewModel.filterText = fragment.getString(R.string.title_max_water_level)
                    val autoModeMinWaterLevel =
                        fragment.dashboardData?.autoModeMinWaterLevel ?: fragment.getPumpWaterLevels().first()
                    val level95 = autoModeMinWaterLevel
                    // Only levels strictly above the minimum are kept, with ids from the full
                    // list. Example: levels 20, 40, 60, 80 with a minimum of 40 give id 2 (60) and
                    // id 3 (80).
                    fragment.settingsViewModel.items = fragment.getPumpWaterLevels().toList().mapIndexedNotNull { index, level ->
                        if (level > level95) {
                            BottomSheetSelectionItem(
                                id = index,
                                title = fragment.getString(R.string.water_level_percentage, level),
                                value = level
                            ).apply {
                                // Pre-checks the entry equal to the current maximum, if that level
                                // survived the filter.
                                if (level == fragment.dashboardData?.autoModeMaxWaterLevel) {
                                    checked = true
                                }
                            }
                        } else {
                            null
                        }
                    }
                    fragment.statusAdapter.onItemSelected = WaterLevelPercentHandler(fragment)
                    fragment.statusAdapter.show(fragment.childFragmentManager, null)
                }
            }
        }
    }
}
