/*
 * Updates the status fragment for each connection report. The mask is hidden only while the state
 * is Idle. The connectivity icon follows the current mode state rather than the emitted value.
 */
package app.verano.ui

import android.view.View
import app.alert.ConnectionState2
import app.state.DeviceState
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class WifiIconEmitter(private val fragment: VeranoStatusFragment) :
    FlowCollector<ConnectionState2> {
    override suspend fun emit(connectionState2: ConnectionState2) {
        fragment.binding.mask.visibility =
            if (connectionState2 == ConnectionState2.Idle) View.GONE else View.VISIBLE

        // Connected or any other mode leaves the icon unchanged.
        when (fragment.viewModel.modeState.value) {
            is DeviceState.Disconnected -> fragment.binding.ivConnectivity.setImageResource(R.drawable.ic_wifi_selected)
            is DeviceState.Paired -> fragment.binding.ivConnectivity.setImageResource(R.drawable.ic_wifi_direct_selected)
            else -> Unit
        }
    }
}
