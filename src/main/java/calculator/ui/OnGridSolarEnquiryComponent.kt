package calculator.ui

import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorEnquiryFragment

/** Injects OnGridSolarCalculatorEnquiryFragment; the fragment component implements it. */
interface OnGridSolarEnquiryComponent {
    fun injectOnGridSolarCalculatorEnquiryFragment(onGridSolarCalculatorEnquiryFragment: OnGridSolarCalculatorEnquiryFragment)
}
