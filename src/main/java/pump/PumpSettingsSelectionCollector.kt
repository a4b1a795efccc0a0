/*
 * Updates the row with id 4 in the smart-settings adapter each time uiStateRef emits a connection
 * mode while the fragment is at least started. Each emission acts only as a trigger. The consumer
 * reads the view model's deviceState instead and sets isWifi on that row to whether the device is
 * Disconnected. PumpSettingsCollector fills the same row with the tank capacity.
 */
package pump

import androidx.lifecycle.whenStarted
import status.ConnectionMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.state.DeviceState

class PumpSettingsSelectionCollector(private val fragment: PumpSmartSettingsFragment) {

    suspend fun collectStates() {
        // runs the loader bound to the fragment's lifecycle
        fragment.whenStarted(PumpSettingsSelectionLoader(fragment))
    }

    class PumpSettingsSelectionLoader(private val fragment: PumpSmartSettingsFragment) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            fragment.dashboardViewModel.uiStateRef.collect(PumpSettingsSelectionConsumer(fragment))
        }

        class PumpSettingsSelectionConsumer(private val fragment: PumpSmartSettingsFragment) : FlowCollector<ConnectionMode> {

            override suspend fun emit(value: ConnectionMode) {
                val adapter = fragment.settingsAdapter
                val isDisconnected = fragment.dashboardViewModel.deviceState.value == DeviceState.Disconnected
                // Every item whose id is 4 is updated, not just the first one found.
                for (item in adapter.items) {
                    val itemId = item.id
                    if (itemId == 4) {
                        item.isWifi = isDisconnected
                        // The item's id is passed as the position to notify.
                        adapter.notifyItemChanged(itemId)
                    }
                }
            }
        }

    }

}
