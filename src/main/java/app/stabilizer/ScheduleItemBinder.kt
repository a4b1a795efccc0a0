/*
 * Acts as a selection callback: it shows the chosen item's title in the temperature field and
 * marks as checked only the option whose id matches.
 */
package app.stabilizer

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment

class ScheduleItemBinder(private val fragment: StabilizerCreateScheduleFragment) :
    Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(item: BottomSheetSelectionItem) {
        fragment.binding.tvTemperature.setText(item.title)
        // temperatureOptions must be set before a selection arrives; if it is null, the !! throws
        // NullPointerException.
        fragment.temperatureOptions!!.forEach { opt ->
            opt.checked = item.id == opt.id
        }
    }
}
