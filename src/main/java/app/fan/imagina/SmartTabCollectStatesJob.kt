package app.fan.imagina

import androidx.lifecycle.whenStarted
import app.logging.Logger2

/**
 * Collects the dashboard state from [dashboardViewModel] while the fragment is at least started,
 * and updates the timer label and the mode entry of the settings list.
 */
suspend fun ImaginaSmartFragment.SmartTabCollectStatesJob() {
    // The block pauses while the fragment is below STARTED and is cancelled when the fragment is
    // destroyed.
    whenStarted {
        dashboardViewModel.dashboardStateFlow.collect { data ->
            dashboardData = data.copy()
            val s = "dashboardData = $dashboardData"
            Logger2.debug("ImaginaSmartFragment", s)
            dashboardData?.fanTimer?.let {
                // A timer of 0 hides the label and any other value shows it. A null timer leaves
                // it unchanged.
                imaginaSmartSettingsAdapter.updateItemValue(getTimerLabel(), it != 0)
            }
            dashboardData?.let {
                imaginaSmartSettingsAdapter.setItemChecked(1, it.isIntelligentMode)
            }
        }
    }
}
