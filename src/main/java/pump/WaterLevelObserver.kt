/*
 * Builds the water level pick callback, which shows the chosen value as a percentage label on the
 * CODE_NONE row and sends it to the view model.
 */
package pump

import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R
import pump.PumpAutoSettingsFragment.Companion.CODE_NONE

fun waterLevelObserver(fragment: PumpAutoSettingsFragment): (BottomSheetSelectionItem) -> Unit =
    { item ->
        val label = fragment.getString(R.string.water_level_percentage, item.value as Int)
        fragment.getSettingsAdapter().apply {
            // item.value must be an Int, because the cast above fails for any other type.
            updateItemStatus(
                CODE_NONE,
                desc = label
            )
        }
        fragment.dashboardViewModel.setModeCharacter(
            modeValue = item.value as Int,
            modeIndex = CODE_NONE
        )
    }
