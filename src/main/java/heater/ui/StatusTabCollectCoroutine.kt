/*
 * While started, feeds each settings scan state to StatusTabStateCollector.
 */
package heater.ui

import androidx.lifecycle.whenStarted

suspend fun HeaterStatusTabFragment.collectStates() {
    whenStarted { dashboardViewModel.settingsFlow.collect(StatusTabStateCollector(this@collectStates)) }
}
