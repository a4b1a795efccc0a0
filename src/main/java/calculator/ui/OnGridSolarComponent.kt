package calculator.ui

import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorFragment

/** Injects OnGridSolarCalculatorFragment; the fragment component implements it. */
interface OnGridSolarComponent {
    fun injectOnGridSolarCalculatorFragment(onGridSolarCalculatorFragment: OnGridSolarCalculatorFragment)
}
