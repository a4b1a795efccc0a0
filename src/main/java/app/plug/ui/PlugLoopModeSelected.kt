package app.plug.ui

import androidx.core.os.bundleOf
import com.lorriro.smartv2.R

// Opens the loop timer screen for the loop mode picked in the bottom sheet
class PlugLoopModeSelected(
  val fragment: PlugSmartTabFragment
) : (app.model.BottomSheetSelectionItem) -> Unit {
  /**
   * The selected item's title is passed as the loop_mode argument to the loop timer screen.
   */
  override fun invoke(it: app.model.BottomSheetSelectionItem) {
    fragment.navigate(
            R.id.action_fragment_plug_dashboard_to_plugLoopTimerFragment,
            bundleOf("loop_mode" to it.title)
        )
  }
}
