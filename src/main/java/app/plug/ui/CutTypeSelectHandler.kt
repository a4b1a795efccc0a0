/*
 * Opens a bottom-sheet picker for the limit option that was tapped. The option is matched by
 * comparing its label with the low-cut, high-cut and current-limit strings, and any other label
 * does nothing. Each branch sets the sheet's prompt, fills dialogViewModel.items with candidate
 * values, marks the pending value as checked, shows the sheet and then installs the handler that
 * receives the choice.
 */
package app.plug.ui

import app.plug.PlugOption
import com.lorriro.smartv2.R

class CutTypeSelectHandler(private val fragment: PlugLimitSetTabFragment) : (PlugOption) -> Unit {
    override fun invoke(option: PlugOption) {
        // Both sides of the comparison come from string resources, so matching follows the current
        // locale's text.
        if (option.label == fragment.getString(R.string.low_cut)) {
            fragment.dialogViewModel.filterText = fragment.getString(R.string.choose_a_low_cut)
            val lowCutList = ArrayList<app.model.BottomSheetSelectionItem>()
            // 100..180 step 10 yields 9 voltages (100, 110, … 180), and each item's id is the raw
            // number.
            for (it in 100..180 step 10) {
                lowCutList.add(
                    app.model.BottomSheetSelectionItem(
                        id = it,
                        title = PlugLimitSetTabFragment.formatVoltage(it),
                        checked = it == fragment.pendingLimit
                    )
                )
            }
            fragment.dialogViewModel.items = lowCutList
            fragment.bottomSheetFragment.show(fragment.childFragmentManager, null)
            fragment.bottomSheetFragment.onItemSelected = app.plug.ui.ScheduleRepeatHandler(fragment)
        } else if (option.label == fragment.getString(R.string.high_cut)) {
            fragment.dialogViewModel.filterText = fragment.getString(R.string.choose_a_high_cut)
            val hightCutList = ArrayList<app.model.BottomSheetSelectionItem>()
            // Only three choices result here: 260, 270 and 280.
            for (it in 260..280 step 10) {
                hightCutList.add(
                    app.model.BottomSheetSelectionItem(
                        id = it,
                        title = PlugLimitSetTabFragment.formatVoltage(it),
                        checked = it == fragment.pendingCut
                    )
                )
            }
            fragment.dialogViewModel.items = hightCutList
            fragment.bottomSheetFragment.show(fragment.childFragmentManager, null)
            fragment.bottomSheetFragment.onItemSelected = app.plug.ui.ScheduleDeviceSelectedHandler(fragment)
        } else if (option.label == fragment.getString(R.string.current_limit)) {
            fragment.dialogViewModel.filterText = fragment.getString(R.string.choose_a_current_limit)
            val currentLimiList = ArrayList<app.model.BottomSheetSelectionItem>()
            // Offers amps from 5 up to maxCurrentAmps inclusive; if that maximum is below 5, the
            // list is empty but the sheet still opens.
            for (it in 5..fragment.maxCurrentAmps) {
                currentLimiList.add(
                    app.model.BottomSheetSelectionItem(
                        id = it,
                        title = "$it A",
                        checked = it == fragment.selectedLimit
                    )
                )
            }
            fragment.dialogViewModel.items = currentLimiList
            fragment.bottomSheetFragment.show(fragment.childFragmentManager, null)
            fragment.bottomSheetFragment.onItemSelected = app.plug.ui.ItemSelectHandler(fragment)
        }
    }
}
