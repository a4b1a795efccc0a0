/*
 * Handles a tap on a mood-light colour. It shows a snackbar instead of acting while the LED is off
 * or mood mode 1, 2 or 3 is set, sends a fixed RGB triple for colour IDs 1 to 4, and opens a
 * colour picker for ID 5. All state comes from the given ImaginaMoodLightFragment; the listener
 * keeps none of its own.
 */
package app.fan.imagina

import android.graphics.Color
import bldc.BldcColorItem
import app.viewmodel.FormStateViewModel
import com.lorriro.smart.view.fan.imagina.ImaginaMoodLightFragment
import com.lorriro.smartv2.R

class MoodLightColorSelectListener(
    private val fragment: ImaginaMoodLightFragment
) : (BldcColorItem) -> Unit {
    override fun invoke(colorItem: BldcColorItem) {
        val state = fragment.moodLightState
        // A null state counts as LED off, so no colour is sent until the fragment has a state.
        if (state == null || !state.isLedOn) {
            fragment.showMoodLightOffSnackbar()
            return
        }
        when (state.ledMoodMode) {
            1, 2, 3 -> fragment.vgSnackbar.showMessage(
                message = fragment.getString(R.string.alert_rhythm_mode_color_selection)
            )
            else -> when (colorItem.id) {
                // Example: ID 4 sends [255, 128, 0], and ID 1 reaches the inner else and sends
                // [255, 0, 0]; IDs outside 1 to 5 do nothing.
                1, 2, 3, 4 -> {
                    val vm = fragment.dashboardViewModel
                    vm.sendColorToFan(
                        when (colorItem.id) {
                            2 -> intArrayOf(0, 255, 0)
                            3 -> intArrayOf(0, 0, 255)
                            4 -> intArrayOf(255, 128, 0)
                            else -> intArrayOf(255, 0, 0)
                        }
                    )
                }
                5 -> {
                    val formStateViewModel = fragment.formStateViewModel
                    formStateViewModel.label = fragment.getString(R.string.set_color_label)
                    formStateViewModel.color = Color.RED
                    // The label and red preset are stored first, and the listener is reassigned
                    // before every show, so the picker reports to a listener bound to this
                    // fragment.
                    fragment.bldcColorPickerBottomSheetFragment.colorChangedListener =
                        MoodLightColorListener(fragment)
                    fragment.bldcColorPickerBottomSheetFragment.show(fragment.parentFragmentManager, null)
                }
            }
        }
    }
}
