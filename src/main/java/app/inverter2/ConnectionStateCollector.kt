/*
 * Updates InverterStatusFragment's status screen for each connection state it collects. On
 * Connecting it may retitle and close the progress dialog. It then sets the mask and decides
 * whether to open the coach mark, and finally picks the connectivity icon from the info state. The
 * coach-mark check reads the mask visibility set just before it, so those two steps must stay in
 * this order.
 */
package app.inverter2

import android.view.View
import app.alerts.ConnectionState
import app.config.BooleanConstants
import app.state.DeviceState
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class ConnectionStateCollector(private val outer: InverterStatusFragment) : FlowCollector<ConnectionState> {
    override suspend fun emit(value: ConnectionState) {
        // The dialog shows its new title for one second before closing, and only when
        // isShowCoachMark returns true.
        if (value == ConnectionState.Connecting) {
            if (outer.dashboardViewModel.isShowCoachMark() == true) {
                outer.progressDialog.updateTitle(outer.getString(R.string.connecting_product))
                delay(1000L)
                outer.progressDialog.dismiss()
            }
        }
        // The mask is GONE only while Connecting; any other state makes it VISIBLE, which later
        // blocks the coach mark.
        outer.binding.mask.visibility = if (value == ConnectionState.Connecting) View.GONE else View.VISIBLE
        // Any single active error flag clears initialised and skips the coach mark; a null
        // inverterData or errorAlarm counts as no error.
        if (outer.inverterData?.errorAlarm?.let {
                it.isBackFeed || it.isBatteryHigh || it.isLowBattery ||
                it.isFeedbackFail || it.isFuseBlown || it.isMcbTrip ||
                it.isOverTemperature || it.isOverload || it.isShortCircuit ||
                it.isSolarChargerOverHeated || it.isSolarPanelsConnectedReversely ||
                it.isSolarPanelsVoltageHigh || it.isWaterTopping
            } == true) {
            outer.dashboardViewModel.initialised = false
        } else {
            // The coach mark opens only if initialised is true, the state is Connecting,
            // isShowCoachMark is true and the constant is on. Clearing initialised stops it
            // reopening on the next emission.
            if (outer.dashboardViewModel.initialised) {
                if (outer.binding.mask.visibility == View.GONE) {
                    if (outer.dashboardViewModel.isShowCoachMark() == true) {
                        if (BooleanConstants.COACHMARK_ENABLED) {
                            outer.coachMarkVisible = true
                            outer.dashboardViewModel.initialised = false
                            outer.showCoachMark()
                        }
                    }
                }
            }
        }
        // Disconnected shows the Wi-Fi icon and Scanning the Bluetooth one, using the selected
        // variant while the flow's current value is Connecting; other states leave the icon
        // unchanged.
        val state = outer.dashboardViewModel.infoStateFlow.value
        if (state is DeviceState.Disconnected) {
            outer.binding.ivConnectivity.setImageResource(if (outer.dashboardViewModel.deviceStatusFlow.value == ConnectionState.Connecting) R.drawable.ic_wifi_selected else R.drawable.ic_wifi)
        } else if (state is DeviceState.Scanning) {
            outer.dashboardViewModel.deviceStateFlow.value.wifiStrength = null
            outer.binding.ivConnectivity.setImageResource(if (outer.dashboardViewModel.deviceStatusFlow.value == ConnectionState.Connecting) R.drawable.ic_bluetooth_selected else R.drawable.ic_bluetooth)
        }
    }
}
