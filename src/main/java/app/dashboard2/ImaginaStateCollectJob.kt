/*
 * Collects the view model's bluetooth settings state and writes one debug log line for each
 * SettingsState case it handles, tagged with the view model's name.
 */
package app.dashboard2

import app.devices.SettingsState
import app.logging.Logger2

class ImaginaStateCollectJob(private val viewModel: ImaginaDashboardViewModel) {
    suspend fun execute() {
        // collect keeps execute suspended while the flow emits, so the caller's coroutine stays
        // busy until the flow completes or the coroutine is cancelled.
        viewModel.bluetoothStateFlow.collect { state ->
            when (state) {
                SettingsState.Loading -> {
                    Logger2.debug(
                        "ImaginaDashboardViewModel",
                        "Page State : FanGroup"
                    )
                }

                SettingsState.Failed -> {
                    Logger2.debug(
                        "ImaginaDashboardViewModel",
                        "Page State : FanList"
                    )
                }

                SettingsState.Ready -> {
                    Logger2.debug(
                        "ImaginaDashboardViewModel",
                        "Page State : FanHome"
                    )
                }

                SettingsState.Saved -> {
                    Logger2.debug(
                        "ImaginaDashboardViewModel",
                        "Page State : UnInitialized"
                    )
                }

                SettingsState.Idle -> {
                    Logger2.debug(
                        "ImaginaDashboardViewModel",
                        "Page State : FanDashboard"
                    )
                }
            }
        }
    }
}
