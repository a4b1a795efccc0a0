package app.stabilizer

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment

/**
 * The create-schedule screen's AC-mode picker: shows the picked mode with its icon and marks it checked. Only cool
 * mode carries a temperature and fan speed, so any other mode shows their placeholders and cool restores the first
 * options (updateSummaryViews).
 */
class ModeSelectionListener(private val fragment: StabilizerCreateScheduleFragment) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        val code = item.id.toString()[0]
        fragment.binding.tvMode.text = item.title
        fragment.binding.ivAcMode.setImageResource(StabilizerCreateScheduleFragment.modeIconRes(code))
        fragment.modeOptions?.forEach { it.checked = it.id == item.id }
        fragment.updateSummaryViews(code != '0')
    }
}
