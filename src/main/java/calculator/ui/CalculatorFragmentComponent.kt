package calculator.ui

import com.lorriro.smart.view.home.more.calculator.CalculatorFragment

/** Injects CalculatorFragment; the fragment component implements it. */
interface CalculatorFragmentComponent {
    fun injectCalculatorFragment(calculatorFragment: CalculatorFragment)
}
