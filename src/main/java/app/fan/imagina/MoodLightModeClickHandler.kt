package app.fan.imagina

import app.devices.MoodItem
import app.devices.MoodLightMode
import com.lorriro.smart.view.fan.imagina.ImaginaMoodLightFragment

/**
 * Handles a user tap on a single [MoodItem]. When the LED is off, it calls
 * [ImaginaMoodLightFragment.showMoodLightOffSnackbar]; otherwise it maps the item's
 * `modeType` to a mode value, selects it in the mood adapter and sends the
 * matching `VA`/`VYM` command, or `VA0` when the tapped mode is already active.
 */
class MoodLightModeClickHandler(private val fragment: ImaginaMoodLightFragment) :
    (MoodItem) -> Unit {
    override fun invoke(modeItem: MoodItem) {
        // A null mood light state counts as off and shows the snackbar.
        if (fragment.moodLightState?.isLedOn == true) {
            val mode: Int = when (modeItem.modeType) {
                MoodLightMode.WHITE_LIGHT -> 4
                MoodLightMode.RGB_LIGHT -> 5
                MoodLightMode.SENSOR_LIGHT -> {
                    // Each tap moves on to the next sensor sub-mode: 1 -> 2 -> 3 -> 1
                    when (fragment.moodLightState?.ledMoodMode) {
                        1 -> 2
                        2 -> 3
                        else -> 1
                    }
                }
                else -> 0
            }

            fragment.moodAdapter.selectMood(modeItem.id, mode)
            fragment.dashboardViewModel.apply {

                // For ids other than 1, 2 or 3 the adapter selection still changes, but no command
                // is sent.
                when (modeItem.id) {
                    1 -> {
                        // Tapping the mode that is already active turns it off. The state becomes
                        // 0 and "VA0" is sent.
                        if (dashboardState.value.ledMoodMode != 4) {
                            sendMoodMode(mode, "VA1")
                        } else {
                            sendMoodMode(0, "VA0")
                        }
                    }
                    2 -> {
                        if (dashboardState.value.ledMoodMode != 5) {
                            sendMoodMode(mode, "VA2")
                        } else {
                            sendMoodMode(0, "VA0")
                        }
                    }
                    3 -> {
                        val modeByte = "VYM$mode"
                        // Only sub-mode 3 counts as active here. Example: from 2 the tap sends
                        // sub-mode 3, and from 3 it sends "VA0".
                        if (dashboardState.value.ledMoodMode != 3) {
                            sendMoodMode(mode, modeByte)
                        } else {
                            sendMoodMode(0, "VA0")
                        }
                    }
                }
            }
        } else {
            fragment.showMoodLightOffSnackbar()
        }
    }
}
