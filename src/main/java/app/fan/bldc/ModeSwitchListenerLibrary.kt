package app.fan.bldc

import android.view.View
import android.widget.CompoundButton
import app.base.BaseFragment
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorFragment

/**
 * The branch of [ModeSwitchListener] that no caller registers (screenIndex 2, the solar
 * calculator's unit/bill radio pair), moved here verbatim; the calculator screen does not compile
 * yet, so this file stays out of the build.
 */
class ModeSwitchListenerLibrary(
    private val fragment: BaseFragment,
    private val screenIndex: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            if (screenIndex == 2) {
                if (isChecked) {
                    (fragment as OnGridSolarCalculatorFragment).run {
                        binding.tilMonthlyUnit.error = null
                        binding.rbMonthlyBill.isChecked = false
                        binding.tilMonthlyUnit.visibility = View.VISIBLE
                    }
                }
                else  {
                    (fragment as OnGridSolarCalculatorFragment).binding.tilMonthlyUnit.visibility = View.GONE
                }
                (fragment as OnGridSolarCalculatorFragment).binding.tilMonthlyBill.error = null
            }
    }
}
