/*
 * Handles the internet-mode choice from the connectivity dialog: after closing it, the handler
 * stops, asks for Wi-Fi credentials, or switches mode in a lifecycle-scoped coroutine. The view
 * model's modeState guards the flow and records the result.
 */
package app.verano.ui

import androidx.lifecycle.lifecycleScope
import app.alert.ConnectionState2
import app.state.DeviceState
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Handles the internet-mode choice of the connection dialog.
 */
internal class ConnectionToggleHandler(private val fragment: VeranoStatusFragment): (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        val viewModel = fragment.viewModel

        fragment.connectivityDialog.dismiss()
        // Already Disconnected means nothing to switch, though the dialog is still closed.
        if (viewModel.modeState.value == DeviceState.Disconnected) return

        // A paired device with an empty SSID cannot go online, so Wi-Fi settings are offered
        // instead; a null state or SSID skips this branch.
        if (viewModel.modeState.value == DeviceState.Paired && fragment.state?.ssid?.isEmpty() == true) {
            fragment.wifiSetDialog.apply {
                configure(
                    fragment.getString(R.string.set_internet_credentials),
                    fragment.getString(R.string.internet_ssid_not_set),
                    fragment.getString(R.string.wifi_settings),
                    fragment.getString(R.string.cancel),
                    R.drawable.img_exclamation
                )
                setCancelable(false)
                onPositive = OpenWifiSettingsAction(fragment)
                onNegative = DismissDialogAction2(fragment)
                show()
            }
            return
        }

        fragment.lifecycleScope.launch {
            // Only an Idle status sends the command and waits 7 s; otherwise option 2 is saved and
            // modeState set at once.
            if (viewModel.statusStateFlow.value == ConnectionState2.Idle) {
                fragment.progressDialog.updateTitle(fragment.getString(R.string.enabling_internet_mode))
                viewModel.sendModeCommand(DeviceState.Disconnected)
                delay(7_000)
            }
            viewModel.saveConnectivityOption(2, value)
            fragment.progressDialog.dismiss()
            viewModel.modeState.value = DeviceState.Disconnected
        }
    }

}
