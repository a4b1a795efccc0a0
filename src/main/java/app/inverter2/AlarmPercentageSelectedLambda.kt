/*
 * Turns a bottom-sheet pick into a load alarm level: a short vibration, then setLoadAlarm with the
 * item's id as an integer.
 */
package app.inverter2

import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.model.BottomSheetSelectionItem
import kotlinx.coroutines.launch

class AlarmPercentageSelectedLambda(private val fragment: InverterSmartSettingsFragment2) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        val id = item.id
        if (id != null) {
            // A non-numeric id throws NumberFormatException here, before any vibration or change.
            val parseInt = id.toInt()
            fragment.lifecycleScope.launch {
                BaseFragment.vibrateDeviceShort(fragment)
            }
            fragment.getDashboardViewModel().setLoadAlarm(parseInt)
        }
    }
}
