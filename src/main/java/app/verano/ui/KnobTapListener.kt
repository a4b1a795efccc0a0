/*
 * Explains a knob tap that cannot change anything, reporting standby first and otherwise inactive
 * manual mode; a null state shows no snackbar.
 */
package app.verano.ui

import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smartv2.R

class KnobTapListener(private val fragment: VeranoStatusFragment) : VgKnobView.KnobClickListener {
    override fun onKnobClicked() {
        if (fragment.state?.isStandBy == true) {
            fragment.showSnackbar(fragment.getString(R.string.standby_mode_is_active))
        } else if(fragment.state?.isManualMode == false)
            fragment.showSnackbar(fragment.getString(R.string.manual_mode_is_not_active))
    }
}
