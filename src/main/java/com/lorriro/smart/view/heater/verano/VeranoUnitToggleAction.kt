/*
 * Opens the Wi-Fi state screen through launchWifiState, passing 1 unless the view model's mode
 * state is Paired, in which case it passes DEFAULT_FLAG, which is 0.
 */
package com.lorriro.smart.view.heater.verano

import app.state.DeviceState

class VeranoUnitToggleAction(private val activity: VeranoDashboardActivity) : Function0<Unit> {
    override fun invoke() {
        VeranoDashboardActivity.launchWifiState(
            activity,
            if (activity.viewModel.modeState.value != DeviceState.Paired) 1 else DEFAULT_FLAG
        )
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
