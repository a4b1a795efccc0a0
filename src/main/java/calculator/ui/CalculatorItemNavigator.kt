package calculator.ui

import app.model.SettingsItem
import com.lorriro.smart.view.home.more.calculator.CalculatorFragment
import com.lorriro.smartv2.R

/**
 * Opens the on-grid solar calculator when its item is selected in [CalculatorFragment].
 */
class CalculatorItemNavigator(
    val calculatorFragment: CalculatorFragment
) : Function1<SettingsItem, Unit> {
    override fun invoke(item: SettingsItem) {
        // Navigate to On-Grid Solar Calculator when selected
        val onGridCalculatorLabel = calculatorFragment.getString(R.string.on_grid_calculator)
        // Matching is on the displayed title string, so renaming or translating the
        // on_grid_calculator resource changes which item navigates. Any other title does nothing.
        if (item.title == onGridCalculatorLabel)
            calculatorFragment.navigate(
                R.id.action_calculatorFragment_to_on_grid_solar_calculator_fragment
            )
    }
}
