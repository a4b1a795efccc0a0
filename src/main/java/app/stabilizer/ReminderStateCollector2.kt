/*
 * Reflects the AC filter connection state in the fragment's dialogs while the fragment is started.
 * Idle dismisses the progress dialog, and Connecting retitles it. Either failure state replaces it
 * with a non-cancelable alert whose message resource comes from the state itself. Connected only
 * sets the communication state to Disconnected and leaves both dialogs alone. collectStates
 * suspends for as long as the flow is collected.
 */
package app.stabilizer

import androidx.lifecycle.whenStarted
import app.state.DeviceState
import app.state2.BluetoothState
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderFragment
import com.lorriro.smartv2.R

class ReminderStateCollector2(val fragment: StabilizerAcFilterReminderFragment) {

    suspend fun collectStates() {
        // whenStarted pauses the block whenever the fragment drops below STARTED, so UI updates
        // never run while it is stopped.
        fragment.whenStarted {

            fragment.filterViewModel.acFilterStateFlow.collect { bluetoothState->

                if (bluetoothState == BluetoothState.Idle) {
                    fragment.progressDialog.dismiss()
                } else if (bluetoothState == BluetoothState.Connecting) {
                    fragment.progressDialog
                        .updateTitle(fragment.getString(R.string.connecting_product))
                } else if (bluetoothState is BluetoothState.ConnectionFailed ) {
                    fragment.progressDialog.dismiss()

                    // Arguments are the title, the message resource carried by the state, the OK
                    // label, the Wi-Fi settings label and the icon.
                    fragment.vgDialog.configure(
                        fragment.getString(R.string.wifi_connection_lost),
                        fragment.getString(bluetoothState.errorMessage),
                        fragment.getString(R.string.ok),
                        fragment.getString(R.string.wifi_settings),
                        R.drawable.img_exclamation
                    )
                    // A non-cancelable dialog can only be closed through its buttons.
                    fragment.vgDialog.setCancelable(false)
                    // The dialog object is shared between branches, so each failure branch assigns
                    // its own callbacks before showing it.
                    fragment.vgDialog.onNegative = AcFilterReminderNavigation(fragment)
                    fragment.vgDialog.onPositive = FilterReminderDismissAction(fragment)
                    fragment.vgDialog.show()
                } else if(bluetoothState is BluetoothState.NousServerDown) {
                    fragment.progressDialog.dismiss()

                    // Only the OK button is configured here, and only onPositive is assigned.
                    fragment.vgDialog.configure(
                        fragment.getString(R.string.nous_server_down),
                        fragment.getString(bluetoothState.errorMessage),
                        fragment.getString(R.string.ok),
                        drawableRes = R.drawable.img_exclamation
                    )
                    fragment.vgDialog.setCancelable(false)
                    fragment.vgDialog.onPositive = AcFilterReminderDismissHandler(fragment)
                    fragment.vgDialog.show()
                } else if (bluetoothState == BluetoothState.Connected) {
                    // Only the communication state is written here; dialogs shown by earlier
                    // states are not touched.
                    fragment.filterViewModel.communicationState.value = DeviceState.Disconnected
                }
            }
        }
    }
}
