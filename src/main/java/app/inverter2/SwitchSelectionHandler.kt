/*
 * Handles a bottom-sheet choice on the reserve screen by matching its id to a power-cut option.
 * When the option has time data, it launches the night forced-cut lambda and sends the minutes to
 * the view model.
 */
package app.inverter2

import androidx.lifecycle.lifecycleScope
import app.model.BottomSheetSelectionItem
import kotlinx.coroutines.launch

class SwitchSelectionHandler(private val fragment: InverterReserveFragment) :
    Function1<Any?, Unit> {
    override fun invoke(item: Any?) {
        // Any item of another type throws ClassCastException here.
        val selected = item as BottomSheetSelectionItem
        // No matching id, or null timeData, means nothing happens.
        fragment.powerCutOptions.find { it.id == selected.id }?.timeData?.let { minutes ->
            minutes.toInt()
            fragment.lifecycleScope.launch {
                NightForcedCutTimeSuspendLambda(fragment).invokeSuspend()
            }
            fragment.dashboardViewModel.setNightForcedPowerCutTime(minutes.toInt())
        }
    }

}
