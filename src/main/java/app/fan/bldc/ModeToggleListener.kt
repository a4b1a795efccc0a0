/*
 * Casts host to the type that the mode expects, so a mode paired with the wrong fragment throws
 * ClassCastException on the first change. Each branch updates only that fragment's binding or
 * adapter.
 */
package app.fan.bldc

import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorFragment
import com.lorriro.smart.view.pump.PumpCreateScheduleFragment

// Shared checked-change listener; mode selects which host fragment it acts on.
class ModeToggleListener(
    val mode: Int,
    val host: Fragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                val f = host as BldcFanSleepModeSheet
                // Checking this button hides the custom-mode panel and unchecks the custom radio
                // button, so the two act as an exclusive pair.
                f.binding.clCustomMode.visibility = if (isChecked) View.GONE else View.VISIBLE
                (f.binding.rbCustomMode as RadioButton).setChecked(!isChecked)
            }
            1 -> {
                val f = host as OnGridSolarCalculatorFragment
                // Selecting the bill option clears its error, unchecks the units option and shows
                // the bill field, and both paths clear the units field error.
                if (isChecked) {
                    f.binding.tilMonthlyBill.error = null
                    f.binding.rbMonthlyUnits.setChecked(false)
                    f.binding.tilMonthlyBill.setVisibility(View.VISIBLE)
                } else {
                    f.binding.tilMonthlyBill.setVisibility(View.GONE)
                }
                f.binding.tilMonthlyUnit.error = null
            }
            else -> {
                val f = host as PumpCreateScheduleFragment
                // The checked state selects or clears every entry in the schedule adapter.
                if (isChecked) f.scheduleForAdapter.setAllSelected(true) else f.scheduleForAdapter.setAllSelected(false)
            }
        }
    }
}
