/*
 * Reacts only to Connected emissions of the mode state by showing the mask. A saved option of 0
 * opens the connectivity dialog. Options 2 and 3 are saved and replace the mode with Disconnected
 * or Paired.
 */
package app.verano.ui

import android.view.View
import app.state.DeviceState
import kotlinx.coroutines.flow.FlowCollector

class MaskAndModeEmitter(private val fragment: VeranoStatusFragment) : FlowCollector<DeviceState> {
    override suspend fun emit(state: DeviceState) {
        if (state is DeviceState.Connected) {
            fragment.binding.mask.visibility = View.VISIBLE
            val mode = fragment.viewModel.getProductConnectivityOption()
            // Options other than 0, 2 or 3 return here with the mask left visible.
            val resolvedState = when (mode) {
                0 -> DeviceState.Connected
                2 -> DeviceState.Disconnected
                3 -> DeviceState.Paired
                else -> return
            }

            if (mode != 0) {
                fragment.viewModel.saveConnectivityOption(mode, true)
                fragment.viewModel.modeState.value = resolvedState
            } else {
                fragment.showConnectivityDialog()
            }
        }
    }
}
