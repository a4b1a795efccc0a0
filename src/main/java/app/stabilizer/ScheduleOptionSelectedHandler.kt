/*
 * Handles a fan speed pick from a bottom sheet. It shows the item's title, picks the icon from the
 * first character of its id, and checks only the option with a matching id while unchecking the
 * others.
 */
package app.stabilizer

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment

class ScheduleOptionSelectedHandler(
    private val fragment: StabilizerCreateScheduleFragment,
) : (BottomSheetSelectionItem) -> Unit {

    override fun invoke(item: BottomSheetSelectionItem) {
        fragment.binding.apply {
            tvFanSpeed.setText(item.title)
            ivFanSpeed.setImageResource(StabilizerCreateScheduleFragment.fanSpeedIconRes(item.id.toString()[0]))
            ivFanSpeed.invalidate()
            fragment.fanSpeedOptions!!.forEach {
                it.checked = item.id == it.id
            }
        }

    }
}
