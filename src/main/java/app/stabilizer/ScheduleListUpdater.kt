/*
 * Applies a mode chosen in a bottom sheet to the create-schedule screen: shows its title and icon,
 * checks only the option with the same id, and shows the summary views for any id other than 0.
 */
package app.stabilizer

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment

class ScheduleListUpdater(private val fragment: StabilizerCreateScheduleFragment) :
    Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(value: BottomSheetSelectionItem) {
        with(fragment.binding) {
            tvMode.text = value.title
            val selectedId = value.id
            // The icon comes from the first character of the id, e.g. id 12 uses '1'.
            ivAcMode.setImageResource(StabilizerCreateScheduleFragment.modeIconRes(selectedId.toString()[0]))
            ivAcMode.invalidate()
            for (item in fragment.modeOptions!!) {
                item.checked = selectedId == item.id
            }
            if (selectedId == 0) {
                fragment.updateSummaryViews(false)
            } else {
                fragment.updateSummaryViews(true)
            }
        }
    }
}
