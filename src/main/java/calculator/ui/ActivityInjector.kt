package calculator.ui

import com.lorriro.smart.view.home.more.calculator.CalculatorActivity

/** Injects the solar calculator screen; the activity component implements it. */
interface ActivityInjector {
    fun injectCalculatorActivity(calculatorActivity: CalculatorActivity)
}
