package pump

import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R

/**
 * Observes when a selection is made in a bottom sheet dialog,
 * and then creates the appropriate calls and updates based on the selection
 */
class DrySenseDelayObserver(
  private val fragment: PumpSmartSettingsFragment
) : (BottomSheetSelectionItem) -> Unit {

  override fun invoke(item: BottomSheetSelectionItem) {
    with(fragment) {
      // item.value must be an Int, or the cast throws before anything changes. Adapter row 1 is
      // relabelled first, then the same minutes go to the view model.
      settingsAdapter.updateItemStatus(
        1,
        desc = getString(R.string.dry_sense_delay_mins, item.value as Int)
      )
      dashboardViewModel.setPumpCycleCommand(item.value as Int)
    }
  }
}
