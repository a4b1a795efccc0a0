/*
 * Acts as one checked-change listener shared across screens, with screenIndex choosing how the
 * fragment is cast. Index 0 selects or clears all days on an AbstractScheduleFragment, and index 1
 * does the same on a VeranoCreateScheduleFragment. Index 3 toggles password masking on a
 * VeranoDataFragment's field, and every other index, 2 included, acts on a
 * StabilizerCreateScheduleFragment. A fragment of the wrong type for its index throws
 * ClassCastException on the first toggle.
 */
package app.fan.bldc

import android.text.InputType
import android.view.View
import android.widget.CompoundButton
import app.addproduct.ui.VeranoDataFragment
import app.base.BaseFragment
import com.google.android.material.textfield.TextInputEditText
import com.lorriro.smart.view.heater.verano.VeranoCreateScheduleFragment
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment

// Checked-change handling shared by several screens; screenIndex selects the screen
class ModeSwitchListener(
    private val fragment: BaseFragment,
    private val screenIndex: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            // The switch state goes straight into setAllSelected, so checked selects every day and
            // unchecked clears them all.
            if (screenIndex == 0) {
                if (isChecked) {
                    (fragment as AbstractScheduleFragment).scheduleDayAdapter.setAllSelected(true)
                } else {
                    (fragment as AbstractScheduleFragment).scheduleDayAdapter.setAllSelected(false)
                }
            } else if (screenIndex == 1) {
                if (isChecked) {
                    (fragment as VeranoCreateScheduleFragment).scheduleDaysAdapter.setAllSelected(true)
                } else {
                    (fragment as VeranoCreateScheduleFragment).scheduleDaysAdapter.setAllSelected(false)
                }
            }
            else if (screenIndex == 3) {
                (fragment as VeranoDataFragment).binding.etSsidPassword.inputType = if (isChecked) {
                    // Checked shows the password as plain text.
                    InputType.TYPE_CLASS_TEXT
                } else {
                    // Unchecked adds the password variation, which masks the characters.
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
            }
            else {
                // This else branch catches index 2 and any value not handled above.
                if (isChecked) {
                    (fragment as StabilizerCreateScheduleFragment).scheduleForAdapter.setAllSelected(true)
                } else {
                    (fragment as StabilizerCreateScheduleFragment).scheduleForAdapter.setAllSelected(false)
                }
            }
    }
}
