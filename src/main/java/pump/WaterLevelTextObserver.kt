package pump

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.pump.PumpCreateScheduleFragment
import com.lorriro.smartv2.R

/**
 * Observes when a selection is made in a bottom sheet dialog,
 * and then creates the appropriate calls and updates based on the selection
 */
class WaterLevelTextObserver(
  private val fragment: PumpCreateScheduleFragment
) : (BottomSheetSelectionItem) -> Unit {

  /**
   * item.value must be an Int. Any other type throws during the cast, before the label or levels
   * change.
   */
  override fun invoke(item: BottomSheetSelectionItem) {
    with(fragment) {
      binding.tvMaxLevel.setText(
        getString(R.string.water_level_percentage, item.value as Int)
      )
      // maxLevel keeps the level converted from the percent, and maxLevelItem keeps the selection
      // itself.
      maxLevel = dashboardViewModel.levelFromPercent(item.value as Int)
      maxLevelItem = item
    }
  }
}
