/*
 * Mirrors each state emitted by the dashboard view model's configStateFlow into the mood light
 * screen, while the fragment is at least started. Each emission is copied into
 * fragment.deviceState, and every later step reads that field back, so they all work from the same
 * snapshot. From it the code sets the on/off switch, picks the color swatch for modes up to 3,
 * sets the brightness bar and selects a mood tab. Collection runs inside whenStarted, so it
 * suspends while the fragment is stopped.
 */
package app.fan.bldc

import android.graphics.Color
import androidx.lifecycle.whenStarted
import app.logging.Logger2
import com.lorriro.smart.view.fan.bldc.BldcGladoFanMoodLightFragment
import com.lorriro.smartv2.R

/**
 * Collects the dashboard state while the fragment is started and updates the mood light UI.
 */
suspend fun collectStates(fragment: BldcGladoFanMoodLightFragment) {
        fragment.whenStarted {
            fragment.dashboardViewModel.configStateFlow.collect { data ->
                Logger2.debug("BldcGladoFanMoodLightFragment", "dashboardData = ${fragment.deviceState}")
                // Stores a copy in the fragment field that ColorItemClickHandler also reads when
                // deciding whether to send a color command.
                fragment.deviceState = data.copy()

                with(fragment.binding) {
                    // The switch is left unchecked both when the LED is off and when deviceState
                    // is null.
                    switchMoodLight.isChecked = fragment.deviceState?.isLedOn == true
                }

                fragment.deviceState?.let { state ->
                    val colorData = state.ledColorData
                    // Custom means none of the four preset flags is set; with all four false, the
                    // id below is 5 and the swatch gets the stored RGB.
                    val isCustomColor = colorData.isRedSelected.not()
                            && colorData.isGreenSelected.not()
                            && colorData.isBlueSelected.not()
                            && colorData.isOrangeSelected.not()
                    // The first true flag wins in the order red, green, blue, orange, so with both
                    // red and blue set the id is 1.
                    val colorItemId = when {
                        colorData.isRedSelected -> 1
                        colorData.isGreenSelected -> 2
                        colorData.isBlueSelected -> 3
                        colorData.isOrangeSelected -> 4
                        else -> 5
                    }
                    // The swatch is synced only for modes of 3 or below; for modes 4 to 6 the
                    // color list keeps its last selection.
                    if (state.moodMode <= 3) {
                        fragment.colorAdapter.selectItemById(colorItemId)
                        if (isCustomColor) {
                            fragment.deviceState?.ledColorData?.let {
                                // Builds an opaque color from the stored 0 to 255 channels.
                                val custom = Color.rgb(it.red, it.green, it.blue)
                                fragment.colorAdapter.updateColorForId(custom)
                            }
                        } else {
                            fragment.colorAdapter.updateColorForId(R.color.bldc_fan_color_picker)
                        }
                    }
                }
                fragment.deviceState?.let { state ->
                    fragment.binding.sbBrightness.progress = state.ledIntensity
                }
                // Modes 1, 2 and 3 map to positions 0, 1 and 2, and modes 4, 5 and 6 all map to
                // position 3; any other mode leaves the mood selection unchanged.
                fragment.deviceState?.let { state ->
                    when (state.moodMode) {
                        1 -> fragment.moodAdapter.selectMood(
                            0,
                            state.moodMode
                        )

                        2 -> fragment.moodAdapter.selectMood(
                            1,
                            state.moodMode
                        )

                        3 -> fragment.moodAdapter.selectMood(
                            2,
                            state.moodMode
                        )

                        4, 5, 6 -> fragment.moodAdapter.selectMood(
                            3,
                            state.moodMode
                        )
                    }
                }
            }
        }
    }
