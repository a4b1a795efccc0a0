package app.fan.bldc

import app.model.mode.BldcMoodItem
import com.lorriro.smart.view.fan.bldc.BldcGladoFanMoodLightFragment
import com.lorriro.smartv2.R
import kotlin.jvm.internal.Lambda

/**
 * A null deviceState counts as off, so taps before any state arrives only show the snackbar.
 */
class BldcModeSelectHandler(private val fragment: BldcGladoFanMoodLightFragment) :
    Lambda<Unit>(1), (BldcMoodItem) -> Unit {
    override fun invoke(modeItem: BldcMoodItem) {
        val state = fragment.deviceState

        val isOn = state?.isLedOn == true

        // If mood lighting is off, show snackbar and do nothing
        if (!isOn) {
            BldcGladoFanMoodLightFragment.showMoodLightOffSnackbar(fragment)
            return
        }

        // Clear other selections
        fragment.moodAdapter.clearOtherSelections(modeItem.id)

        when (modeItem.id) {
            1 -> { // Toggle between mode 2 and mode 1
                if (state?.moodMode == 2) {
                    fragment.dashboardViewModel.sendMoodMode(1)
                } else {
                    fragment.dashboardViewModel.sendMoodMode(2)
                }
            }
            2 -> { // Toggle between mode 3 and mode 1
                if (state?.moodMode == 3) {
                    fragment.dashboardViewModel.sendMoodMode(1)
                } else {
                    fragment.dashboardViewModel.sendMoodMode(3)
                }
            }
            3 -> { // Step the mode on from the current one
                // The cycle is 4 → 5 → 6 → 1. A mode of 1, 2 or 3 jumps to 4, and a null or
                // unknown mode maps to 1. For example, a current mode of 6 sends 1.
                val mode = when (state?.moodMode ?: 0) {
                    1, 2, 3 -> 4
                    4 -> 5
                    5 -> 6
                    else -> 1
                }

                fragment.dashboardViewModel.sendMoodMode(mode)

                // Deselect clicked colors once the mode is above 3
                if ((fragment.deviceState?.moodMode ?: 0) > 3) {
                    fragment.colorAdapter.items.forEach { color ->
                        if (color.clicked == true) {
                            color.clicked = false
                            // Reset the color of item 5 to the picker default
                            if (color.id == 5) {
                                color.color = fragment.colorAdapter.context.getColor(R.color.bldc_fan_color_picker)
                            }
                            fragment.colorAdapter.notifyItemChanged(fragment.colorAdapter.items.indexOf(color))
                        }
                    }
                }
            }
        }
    }
}
