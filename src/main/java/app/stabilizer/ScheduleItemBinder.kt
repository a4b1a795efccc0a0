package app.stabilizer

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment

class ScheduleItemBinder(private val fragment: StabilizerCreateScheduleFragment) :
    Function1<BottomSheetSelectionItem, Unit> {

    override fun invoke(item: BottomSheetSelectionItem) {
        fragment.binding.tvSelectedOption.setText(item.title)
        fragment.temperatureOptions!!.forEach { opt ->
            opt.isChecked = item.id == opt.id
        }
    }
}
