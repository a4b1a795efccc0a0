package app.stabilizer

import android.view.View
import androidx.lifecycle.whenStarted
import app.config.BooleanConstants
import app.state.DeviceState
import app.state2.BluetoothState
import com.lorriro.smartv2.R

/**
 * Collects the dashboard Bluetooth state while the fragment is started, updating the overlay mask,
 * a one-time coach mark and the connectivity icon. The mask is hidden only in the Idle state. The
 * coach mark needs the view model to be initialised, the mask hidden, a valid customer, a disabled
 * current tariff, no advanced flag, the view model's show decision and the enabled constant.
 * Showing it clears initialised, so it does not repeat on later emissions.
 */
class StatusTabCollector2(val fragment: StabilizerStatusTabFragment) {

    suspend fun collectStates() {
        fragment.whenStarted {
            fragment.dashboardViewModel.bluetoothStateFlow.collect { state ->
                fragment.binding.mask.visibility = if (state == BluetoothState.Idle) View.GONE else View.VISIBLE

                // The advanced flag clears initialised, which skips the coach mark block below on
                // this and later emissions until initialised becomes true again.
                if (fragment.hasAdvancedFlag()) {
                    fragment.dashboardViewModel.initialised = false
                }

                if (fragment.dashboardViewModel.initialised) {
                    // The mask was set just above, so GONE here means the state is Idle.
                    if (fragment.binding.mask.visibility == View.GONE) {
                        if (fragment.dashboardViewModel.hasValidCustomer()) {
                            if (fragment.dashboardViewModel.isCurrentTariffDisabled() && !fragment.hasAdvancedFlag()) {
                                val isDisconnected = fragment.dashboardViewModel.isShowCoachMark()
                                if (isDisconnected && BooleanConstants.COACHMARK_ENABLED) {
                                    fragment.coachMarkVisible = true
                                    fragment.showCoachMark()
                                    // Cleared so the coach mark shows only once per
                                    // initialisation.
                                    fragment.dashboardViewModel.initialised = false
                                }
                            }
                        }
                    }
                }

                // The device state is read as a snapshot rather than collected, so the icon
                // changes only when a Bluetooth state is emitted.
                when (fragment.dashboardViewModel.deviceStateFlow.value) {
                    is DeviceState.Disconnected -> {
                        fragment.binding.ivConnectivity.setImageResource(
                            if (fragment.dashboardViewModel.bluetoothStateFlow.value == BluetoothState.Idle)
                                R.drawable.ic_wifi_selected
                            else
                                R.drawable.ic_wifi
                        )
                    }
                    is DeviceState.Scanning -> {
                        // Scanning clears the Wi-Fi strength held in the current dashboard view
                        // state.
                        fragment.dashboardViewModel.dashboardStateView.value.wifiStrength = null
                        // The selected Bluetooth icon is used only when the Bluetooth state is
                        // Idle.
                        fragment.binding.ivConnectivity.setImageResource(
                            if (fragment.dashboardViewModel.bluetoothStateFlow.value == BluetoothState.Idle)
                                R.drawable.ic_bluetooth_selected
                            else
                                R.drawable.ic_bluetooth
                        )
                    }
                    else -> {}
                }
            }
        }
    }
}
