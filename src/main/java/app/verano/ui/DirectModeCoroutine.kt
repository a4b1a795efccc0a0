package app.verano.ui

import app.alert.ConnectionState2
import app.state.DeviceState
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay

/**
 * Switches to direct mode; when idle, sends the mode command and waits before applying the setting.
 */
internal suspend fun directModeCoroutine(
    fragment: VeranoStatusFragment,
    value: Boolean
) {
    val viewModel = fragment.viewModel

    if (viewModel.statusStateFlow.value == ConnectionState2.Idle) {
        fragment.progressDialog.updateTitle(fragment.getString(R.string.enabling_direct_mode))
        viewModel.sendModeCommand(DeviceState.Paired)
        val tempDelay = 12_000
        // Waits 12,000 × 2 − 1,000 = 23,000 ms for the device to change mode.
        delay(tempDelay * 2L - 1000)
    }
    viewModel.saveConnectivityOption(3, value)
    fragment.progressDialog.dismiss()
    // Set after the command even when the idle step was skipped.
    viewModel.modeState.value = DeviceState.Paired
}
