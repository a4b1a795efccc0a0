package calculator.ui

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorFragment
import kotlinx.coroutines.delay

/**
 * After 300 ms, fills the phase field with the saved phase's title, using its id as the list
 * index. Otherwise the first option is shown.
 */
suspend fun initViewCoroutine(fragment: OnGridSolarCalculatorFragment) {
    delay(300)
    if(fragment.calculatorViewModel.selectedPhase != null) {
        fragment.binding.phaseInput.setText((fragment.calculatorViewModel.phaseOptions()[fragment.calculatorViewModel.selectedPhase?.id!!] as BottomSheetSelectionItem).title)
    } else {
        fragment.binding.phaseInput.setText((fragment.calculatorViewModel.phaseOptions()[0] as BottomSheetSelectionItem).title)
    }
}
