/*
 * Each Connected command state reveals the mask and then branches on the device's Wi-Fi and
 * Bluetooth flags. Every other state is ignored.
 */
package app.fan.bldc

import android.view.View
import androidx.lifecycle.whenStarted
import androidx.lifecycle.lifecycleScope
import app.state.DeviceState
import kotlinx.coroutines.launch

/**
 * Launches a coroutine to collect the latest command state from the dashboard view model and apply the appropriate UI changes to [BldcDashboardFragment2].
 */
fun BldcDashboardFragment2.collectStates() {
    lifecycleScope.launch {
        // whenStarted suspends the collection whenever the lifecycle drops below STARTED, so the
        // binding is touched only while the view is started.
        this@collectStates.whenStarted {
            dashboardViewModel.commandState
                .collect {
                    when (it) {
                        is DeviceState.Connected -> {
                            binding.mask.visibility = View.VISIBLE
                            when {
                                // When both radios are reported, the connectivity state is shown
                                // with false instead of a fan mode being posted.
                                dashboardViewModel.deviceInfo?.isWifi == true && dashboardViewModel.deviceInfo?.isBluetooth == true -> {
                                    showConnectivityState(false)
                                }

                                // Wi-Fi only posts Disconnected and Bluetooth only posts Scanning,
                                // so swapping these branches changes what the fan mode shows.
                                dashboardViewModel.deviceInfo?.isWifi == true && dashboardViewModel.deviceInfo?.isBluetooth == false -> {
                                    postFanMode(DeviceState.Disconnected)
                                }

                                dashboardViewModel.deviceInfo?.isWifi == false && dashboardViewModel.deviceInfo?.isBluetooth == true -> {
                                    postFanMode(DeviceState.Scanning)
                                }
                                else -> {
                                    // This branch is reached when deviceInfo is null, when either
                                    // flag is null, or when both are false, because every
                                    // comparison above fails on null.
                                    postFanMode(DeviceState.Connecting)
                                }

                            }


                        }

                        else -> Unit
                    }

                }
        }
    }
}
