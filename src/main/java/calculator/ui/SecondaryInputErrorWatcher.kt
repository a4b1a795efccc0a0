/*
 * Clears the monthly unit field's error as the user edits, once the text is empty or below the
 * limit for the chosen phase; it never sets an error itself.
 */
package calculator.ui

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorFragment
import com.lorriro.smartv2.R

class SecondaryInputErrorWatcher(val fragment: OnGridSolarCalculatorFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if(fragment.binding.tilMonthlyUnit.error != null) {
            if (s.isNullOrEmpty()) {
                fragment.binding.tilMonthlyUnit.error = null
            } else if (fragment.binding.etPhase.text.toString() == fragment.getString(R.string.single) && s.toString().toInt() < 6000) {
                fragment.binding.tilMonthlyUnit.error = null
            } else if (fragment.binding.etPhase.text.toString() == fragment.getString(R.string.three) && s.toString().toInt() < 30000) {
                fragment.binding.tilMonthlyUnit.error = null
            }
        }
    }

    override fun afterTextChanged(e: Editable?) {
    }
}
