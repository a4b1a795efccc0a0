/*
 * After a 300 ms pause, fills the phase field with the title of a phase option, using the selected
 * option's id as the index into buildPhaseOptions and falling back to the first entry.
 */
package calculator.ui

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorFragment
import kotlinx.coroutines.delay

suspend fun initViewCoroutine(fragment: OnGridSolarCalculatorFragment) {
    delay(300)
    if(fragment.viewModel.selectedOption != null) {
        fragment.binding.etPhase.setText((fragment.viewModel.buildPhaseOptions()[fragment.viewModel.selectedOption?.id!!] as BottomSheetSelectionItem).title)
    } else {
        fragment.binding.etPhase.setText((fragment.viewModel.buildPhaseOptions()[0] as BottomSheetSelectionItem).title)
    }
}
