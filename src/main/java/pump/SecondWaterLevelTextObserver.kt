package pump

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.pump.PumpCreateScheduleFragment
import com.lorriro.smartv2.R

/**
 * Observes when a selection is made in a bottom sheet dialog,
 * and then creates the appropriate calls and updates based on the selection
 */
class SecondWaterLevelTextObserver(
  private val fragment: PumpCreateScheduleFragment
) : (BottomSheetSelectionItem) -> Unit {

  /**
   * item.value must be an Int. Any other type throws during the cast, before the label or levels
   * change.
   */
  override fun invoke(item: BottomSheetSelectionItem) {
    with(fragment) {
      binding.tvMinLevel.setText(
        getString(R.string.water_level_percentage, item.value as Int)
      )
      // minLevel keeps the level converted from the percent, and minLevelItem keeps the selection
      // itself for later use.
      minLevel = dashboardViewModel.levelFromPercent(item.value as Int)
      minLevelItem = item
    }
  }
}
