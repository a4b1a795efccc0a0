/*
 * Serves as the bottom-sheet callback for the fan timer: it gives a short vibration and sends a
 * timer value built from the chosen item's id.
 */
package app.fan.bldc

import app.model.BottomSheetSelectionItem
import app.base.BaseFragment.Companion.vibrateDeviceShort
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class FanTimerSelectionHandler(
    private val fragment: BldcSmartSettingsFragment
) : (BottomSheetSelectionItem) -> Unit {

    override fun invoke(it: BottomSheetSelectionItem) {
        fragment.lifecycleScope.launch {
            vibrateDeviceShort(fragment)
        }

        // Timer command: fixed prefix, the selected item's id, fixed suffix
        val timerHex = "10" + it.id + "00000"
        // For an id of 5, the value sent is 10500000.
        fragment.dashboardViewModel.setTimerValue(timerHex)
    }
}
