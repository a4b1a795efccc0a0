package app.fan.imagina

import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smartv2.R

/**
 * Knob Click Listener
 */
class KnobTouchListener(val fragment: ImaginaStatusTabFragment) : VgKnobView.KnobClickListener {
    /**
     * Show the snackbar if clicked while intelligent mode is on
     */
    override fun onKnobClicked() {
        with(fragment) {
            // A null state counts as off, so no message is shown; a click has no other effect.
            if (deviceState?.isIntelligentMode == true) {
                vgSnackbar.showMessage(
                    message = getString(R.string.alert_disable_intelligent_mode_fan_speed)
                )
            }

        }
    }
}
