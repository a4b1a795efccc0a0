/*
 * Handles taps on the mood light color swatches. A tap acts only when the known state has the LED
 * on and a mood mode of 3 or below. In that case ids 1 to 4 select a preset swatch and send its
 * fixed command, unless that preset is already active, and id 5 opens the color picker seeded with
 * the current RGB. With the LED on in a mode above 3, a rhythm mode notice is shown instead; in
 * every other case the mood-light-off snackbar appears.
 */
package app.fan.bldc

import android.graphics.Color
import bldc.BldcColorItem
import com.lorriro.smart.view.fan.bldc.BldcGladoFanMoodLightFragment
import com.lorriro.smartv2.R

class ColorItemClickHandler(private val fragment: BldcGladoFanMoodLightFragment) :
    (BldcColorItem) -> Unit {
    override fun invoke(colorItem: BldcColorItem) {
        // Read once so that all three branch conditions test the same snapshot.
        val state = fragment.deviceState
        val itemId = colorItem.id
        if (state != null && state.isLedOn && state.moodMode <= 3) {
            when (itemId) {
                1 -> {
                    fragment.colorAdapter.selectItemById(itemId)
                    fragment.deviceState?.ledColorData?.let {
                        // Skips the send when red is already active, so a repeated tap only
                        // reselects the swatch.
                        if (!it.isRedSelected) fragment.sendMoodCommand("255000000")
                    }
                }

                2 -> {
                    fragment.colorAdapter.selectItemById(itemId)
                    fragment.deviceState?.ledColorData?.let {
                        if (!it.isGreenSelected) fragment.sendMoodCommand("000255000")
                    }
                }

                3 -> {
                    fragment.colorAdapter.selectItemById(itemId)
                    fragment.deviceState?.ledColorData?.let {
                        if (!it.isBlueSelected) fragment.sendMoodCommand("000000255")
                    }
                }

                4 -> {
                    fragment.colorAdapter.selectItemById(itemId)
                    fragment.deviceState?.ledColorData?.let {
                        if (!it.isOrangeSelected) fragment.sendMoodCommand("255128000")
                    }
                }

                5 -> {
                    fragment.moodViewModel.label =
                        fragment.getString(R.string.set_color_label)

                    fragment.deviceState?.let {
                        // Seeds the picker with the stored channels so that it opens on the
                        // current color.
                        fragment.moodViewModel.color =
                            Color.rgb(it.ledColorData.red, it.ledColorData.green, it.ledColorData.blue)
                    }
                    // The listener is replaced on each opening; each color the picker reports goes
                    // to a new MoodLightLambda for this fragment.
                    fragment.colorPickerBottomSheetFragment.colorChangedListener =
                        { color -> MoodLightLambda(fragment)(color) }

                    fragment.colorPickerBottomSheetFragment.show(
                        fragment.childFragmentManager,
                        null
                    )
                }
            }
        } else if (state != null && state.isLedOn && state.moodMode > 3) {
            // Reached only with the LED on and a mode above 3, for example mode 5, where color
            // picks are refused.
            fragment.vgSnackbar.showMessage(
                message = fragment.getString(R.string.alert_rhythm_mode_color_selection)
            )
        } else {
            // Mood light is off or its state is not known yet
            BldcGladoFanMoodLightFragment.showMoodLightOffSnackbar(fragment)
        }
    }
}
