/*
 * Makes the refresh container's visibility follow the connection while the fragment is started.
 * Each device-status emission triggers a check of the current info state: the container is hidden
 * when that state is disconnected and shown otherwise.
 */
package app.inverter2

import android.view.View
import androidx.lifecycle.whenStarted
import androidx.lifecycle.lifecycleScope
import app.state.DeviceState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

suspend fun collectStates(fragment: InverterSolarFragment) {
    fragment.lifecycleScope.launch {
        fragment.whenStarted {
            // The emitted status is never read. Only the info state's value at the moment of each
            // emission decides visibility.
            fragment.dashboardViewModel.deviceStatusFlow.collect { status ->
                if (fragment.dashboardViewModel.infoStateFlow.value is DeviceState.Disconnected) {
                    fragment.binding.clRefresh.visibility = View.INVISIBLE
                } else {
                    fragment.binding.clRefresh.visibility = View.VISIBLE
                }

            }
        }
    }
}
