/*
 * Starts a dashboard read on the Imagina view model: it replaces the pending read-timeout
 * runnable, arms the timeout, then sends the L0 read command.
 */
package app.dashboard2

import app.logging.Logger2
import app.ui.state.DeviceEvent

class ImaginaTimeoutReadCoroutine(
    private val viewModel: ImaginaDashboardViewModel
) {

    fun run() {
        Logger2.debug("ImaginaDashboardViewModel", "initTimeOutForRead")
        
        // The old runnable must be removed before its reference is overwritten, or it stays posted
        // and can fire a stale timeout.
        viewModel.readTimeoutRunnable?.let {
            viewModel.mainHandler.removeCallbacks(it)
        }

        // A read left unanswered for 5 s ends the read sequence with the timeout event.
        viewModel.readTimeoutRunnable = Runnable {
            viewModel.postCommunicationState(DeviceEvent.ReadDashboardDataTimeout)
        }

        viewModel.startReadTimeout()

        Logger2.debug("ImaginaDashboardViewModel", "readLightState : L0")
        viewModel.sendCommand(3000, "L0")
    }
}
