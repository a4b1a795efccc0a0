/*
 * Sets the dashboard state's fan and LED fields to fixed defaults through copy, leaving its other
 * fields unchanged, and then reports the read as completed.
 */
package app.dashboard2

import app.ui.state.DeviceEvent

class ReadAllFansCoroutine(
    private val viewModel: ImaginaDashboardViewModel
) {

    fun run() {
        // Reset all fan state values
        viewModel.dashboardState.value = viewModel.dashboardState.value.copy(
            isLedOn = false,
            isFanOn = false,
            fanSpeed = 1,
            fanMode = 0,
            fanTimer = 0,
            isIntelligentMode = false,
            ledIntensity = 180,
            ledMoodMode = 0,
            red = 0xFF,
            green = 0,
            blue = 0
        )
        
        // No device read happens here; completion is posted right after the reset.
        viewModel.postCommunicationState(DeviceEvent.ReadDashboardDataCompleted)
    }
}
