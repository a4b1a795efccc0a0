/*
 * Handles a tap on the row titled with the power-on-state text. It fills the shared bottom sheet
 * with three choices, marks the one matching the current state, and shows the sheet. The choice is
 * routed to SelectItemValueHandler, which sends the item id as a mode command.
 */
package app.plug.ui

import app.model.BottomSheetSelectionItem
import app.model.SettingsItem
import com.lorriro.smartv2.R

class PowerOnStateClickHandler(
    private val fragment: PlugSmartTabFragment
) : (SettingsItem) -> Unit {
    override fun invoke(item: SettingsItem) {
        val powerOnStateLabel = fragment.getString(R.string.power_on_state)
        // Rows are matched by their localized title text, so any other row is ignored.
        if (item.title == powerOnStateLabel) {
            fragment.deviceViewModel.filterText = fragment.getString(R.string.choose_a_state)

            // A null helperSheet or a value outside 0 to 2 leaves every choice unselected; with 2,
            // only the last-state item is marked.
            val currentState = fragment.helperSheet?.powerOnState
            fragment.deviceViewModel.items = arrayListOf<BottomSheetSelectionItem>().apply {
                add(
                    BottomSheetSelectionItem(
                        id = 0,
                        title = fragment.getString(R.string.power_on_state_off),
                        isSelected = (currentState == 0)
                    )
                )
                add(
                    BottomSheetSelectionItem(
                        id = 1,
                        title = fragment.getString(R.string.power_on_state_on),
                        isSelected = (currentState == 1)
                    )
                )
                add(
                    BottomSheetSelectionItem(
                        id = 2,
                        title = fragment.getString(R.string.power_on_state_last_state),
                        isSelected = (currentState == 2)
                    )
                )
            }
            fragment.bottomSheetFragment.show(fragment.parentFragmentManager, null)
            fragment.bottomSheetFragment.onItemSelected = SelectItemValueHandler(fragment)
        }
    }
}
