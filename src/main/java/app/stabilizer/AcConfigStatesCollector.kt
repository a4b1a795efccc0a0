/*
 * Turns each Bluetooth result from the configuration view model into UI while the activity is at
 * least started. An idle result records a timeout, a failed connection or a server-down result
 * shows a non-cancelable message dialog, and a connected result resets the subscription state. The
 * first three also close the progress dialog, and other results are ignored.
 */
package app.stabilizer

import androidx.lifecycle.whenStarted
import app.state.DeviceState
import app.state2.BluetoothState
import app.state2.ManufactureState
import com.lorriro.smart.view.stabilizer.StabilizerAcConfigurationActivity
import com.lorriro.smartv2.R

class AcConfigStatesCollector(private val activity: StabilizerAcConfigurationActivity) {

    suspend fun collectStates() {
        activity.whenStarted {
            activity.viewModel.resultStateFlow.collect { bluetoothState ->
                when(bluetoothState) {
                    BluetoothState.Idle -> {
                        activity.progressDialog.dismiss()
                        activity.viewModel.updateState(ManufactureState.Timeout)
                    }
                    is BluetoothState.ConnectionFailed -> {
                        activity.progressDialog.dismiss()
                        // errorMessage is passed to getString, so the state carries a string
                        // resource id that becomes the dialog body.
                        var message = activity.getString(bluetoothState.errorMessage)
                        activity.messageDialog.configure(
                            title = activity.getString(R.string.wifi_connection_lost),
                            message = message,
                            positiveText = activity.getString(R.string.ok),
                            negativeText = activity.getString(R.string.wifi_settings),
                            drawableRes = R.drawable.img_exclamation)
                        // With cancelling turned off, the user can leave only through a button:
                        // negative runs AcConfigWifiSettingsAction and positive runs
                        // AcConfigCloseAction.
                        activity.messageDialog.apply {
                            setCancelable(false)
                            onNegative = AcConfigWifiSettingsAction(activity)
                            onPositive = AcConfigCloseAction(activity)
                        }.show()
                    }
                    is BluetoothState.NousServerDown -> {
                        activity.progressDialog.dismiss()
                        var message = activity.getString(bluetoothState.errorMessage)
                        activity.messageDialog.configure(
                            title = activity.getString(R.string.nous_server_down),
                            message = message,
                            positiveText = activity.getString(R.string.ok),
                            drawableRes = R.drawable.img_exclamation)
                        // Only a positive button is wired here, and it runs the dismiss action.
                        activity.messageDialog.apply {
                            setCancelable(false)
                            onPositive = AcConfigDismissAction(activity)
                        }.show()
                    }
                    // The progress dialog is not dismissed here; only its title is emptied, and
                    // subscribeState is set back to Disconnected.
                    BluetoothState.Connected -> {
                        activity.progressDialog.updateTitle("")
                        activity.viewModel.subscribeState.value = DeviceState.Disconnected
                    }
                    else -> {}
                }
            }
        }
    }
}
