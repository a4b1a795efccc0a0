/*
 * Routes one CompoundButton check change to one of three screens, picked by an integer given at
 * construction. Each branch casts the fragment and updates its views or adapter. Sleep mode
 * toggles a custom-mode panel, a schedule selects or clears all days, and a reset screen switches
 * to reset mode.
 */
package app.fan.bldc

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import app.stabilizer.StabilizerResetRemoteFragment
import com.lorriro.smart.view.talvizo.TalviZoCreateScheduleFragment
import com.lorriro.smartv2.R

class CompoundCheckDispatcher(private val kind: Int, private val target: Fragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // kind fixes the concrete type of target: 0 is a BldcFanSleepModeSheet, 1 is a
        // TalviZoCreateScheduleFragment, and any other value is a
        // StabilizerResetRemoteFragment. A mismatch throws ClassCastException.
        when (kind) {
            // The custom switch and rbStandardMode are kept opposite, and the custom panel is
            // shown only while custom is checked.
            0 -> {
                (target as BldcFanSleepModeSheet).run {
                    binding.apply {
                        clCustomMode.visibility =
                            if (isChecked) {
                                View.VISIBLE
                            } else View.GONE
                        rbStandardMode.isChecked = !isChecked
                    }
                }
            }

            1 -> {
                (target as TalviZoCreateScheduleFragment).run {
                    if (isChecked) {
                        // The check state is applied to every day at once, so unchecking clears
                        // any days the user picked one by one.
                        scheduleDayAdapter.setAllSelected(true)
                    } else {
                        scheduleDayAdapter.setAllSelected(false)
                    }
                }
            }

            else -> {
                (target as StabilizerResetRemoteFragment).run {
                    // Only a check acts here. Unchecking leaves the title radio, the disabled
                    // reset button and the adapter selection as they are.
                    if (buttonView.isChecked) {
                        (binding.titleText as RadioButton).isChecked = false
                        (binding.topView as Button).text = getString(R.string.reset)
                        binding.topView.isEnabled = false
                        getResetAdapter().updateSelectedIds(keyList)
                    }
                }
            }
        }
    }
}
