package app.stabilizer

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment
import com.lorriro.smartv2.R

/** The create-schedule screen's temperature picker: shows the picked temperature and marks it checked. */
class TemperatureSelectionListener(private val fragment: StabilizerCreateScheduleFragment) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        // shown as the screen reads it back when it saves (parseTemperature: "24°c")
        fragment.binding.tvTemperature.text = fragment.getString(R.string.degree_celcisus, StabilizerStatusTabFragment.extractDigits(item.title.orEmpty()))
        fragment.temperatureOptions?.forEach { it.checked = it.id == item.id }
    }
}
