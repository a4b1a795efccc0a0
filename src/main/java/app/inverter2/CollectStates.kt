/*
 * Waits until the fragment is at least CREATED, then feeds every connection state to
 * ConnectionStateCollector.
 */
package app.inverter2

import androidx.lifecycle.whenCreated

suspend fun collectStates(fragment: InverterStatusFragment) {
    fragment.whenCreated {
        fragment.dashboardViewModel.deviceStatusFlow.collect(ConnectionStateCollector(fragment))
    }
}
