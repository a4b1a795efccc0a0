package app.stabilizer

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment

/** The create-schedule screen's temperature picker: shows the picked temperature and marks it checked. */
class TemperatureSelectionListener(private val fragment: StabilizerCreateScheduleFragment) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        fragment.binding.tvTemperature.text = item.title
        fragment.temperatureOptions?.forEach { it.checked = it.id == item.id }
    }
}
