package app.dashboard2

import app.logging.Logger2

class ImaginaTimeoutReadCoroutine(
    private val viewModel: ImaginaDashboardViewModel
) {

    fun run() {
        Logger2.debug("ImaginaDashboardViewModel", "initTimeOutForRead")
        
        // Any pending timeout callback is removed first, so at most one stays queued.
        viewModel.readTimeoutRunnable?.let {
            viewModel.mainHandler.removeCallbacks(it)
        }

        viewModel.readTimeoutRunnable = Runnable {
            viewModel.startReadTimeout()
        }

        // The timeout starts before L0 is sent.
        viewModel.startReadTimeout()

        Logger2.debug("ImaginaDashboardViewModel", "readLightState : L0")
        viewModel.sendCommand(3000, "L0")
    }
}
