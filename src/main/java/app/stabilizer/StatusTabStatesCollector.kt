/*
 * Keeps the stabilizer status tab in sync with the dashboard state flow. collect waits until the
 * fragment is started, then StatusTabDataCollector subscribes StatusTabDataConsumer to the flow.
 * Each emission is copied into the fragment's acDevice before the UI is updated from it. The
 * consumer then sets, in order, the power image, the remote-dependent controls, energy usage
 * visibility, temperature, the voltage gauges and the wifi icon, and starts a
 * StatusTabRefreshCoroutine. The fan-speed, mode and power controls are bound only when a remote
 * control name is present.
 */
package app.stabilizer

import androidx.lifecycle.whenStarted
import androidx.lifecycle.lifecycleScope
import app.logging.Logger2
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import stabilizer2.StabilizerDashboardData

class StatusTabStatesCollector(private val fragment: StabilizerStatusTabFragment) {

    suspend fun collect() {
        fragment.whenStarted {
            StatusTabDataCollector(fragment).collect()
        }
    }

    class StatusTabDataCollector(private val fragment: StabilizerStatusTabFragment) {
        suspend fun collect() {
            fragment.dashboardViewModel.dashboardStateView.collect(StatusTabDataConsumer(fragment))
        }

        class StatusTabDataConsumer(private val fragment: StabilizerStatusTabFragment) :
            FlowCollector<StabilizerDashboardData> {
            override suspend fun emit(value: StabilizerDashboardData) {
                fragment.acDevice = value.copy()
                Logger2.debug("StabilizerStatusTabFragment", "dashboardData = ${fragment.acDevice}")
                // A tab no longer added only keeps the state: no UI is updated.
                if (!fragment.isAdded) return
                // Every emission dismisses the progress dialog, so it closes on the first state
                // received while the tab is added.
                fragment.progressDialog.dismiss()
                fragment.acDevice?.let {
                    val power = if (it.isPowerOn) {
                        R.drawable.img_power_on
                    } else {
                        R.drawable.img_power_off
                    }
                    fragment.binding.powerImage.setImageResource(power)
                }
                val remoteName = fragment.acDevice?.remoteControl
                // With no remote name the fan speed is hidden, and none of the controls below are
                // bound or refreshed.
                if (StabilizerStatusTabFragment.isEmptyOrNull(remoteName)) {
                    fragment.setFanSpeedVisible(false)
                } else {
                    // With a non-TX tariff or the advanced flag, the power click listener, the
                    // mode text and the seek bar are left as they are.
                    if (fragment.dashboardViewModel.hasNonTxTariff()) {
                        val startWith = remoteName!!.startsWith("OFF", ignoreCase = false)
                        if (!startWith || !remoteName.startsWith("24", ignoreCase = false)) fragment.setFanSpeedVisible(
                            false
                        )
                    } else if (fragment.hasAdvancedFlag()) {
                        fragment.setFanSpeedVisible(false)
                    } else {
                        val binding = fragment.binding
                        binding.cvPower.setOnClickListener(fragment)
                        val acWorkMode = fragment.acDevice?.acWorkMode
                        if (acWorkMode != null) {
                            // Branch order matters: standby 1 wins over power 1, so standbyValue 1
                            // with acPowerValue 1 still disables the temperature buttons. Any
                            // other power value hides the fan, the buttons and the energy usage.
                            when {
                                fragment.acDevice?.standbyValue == 1 -> {
                                    fragment.setTemperatureButtonsEnabled(false)
                                    fragment.setEnergyUsageVisible(false)
                                }
                                fragment.acDevice?.acPowerValue == 1 -> {
                                    if (fragment.dashboardViewModel.hasNonTxTariff()) {
                                        fragment.setFanSpeedVisible(false)
                                        fragment.setTemperatureButtonsEnabled(true)
                                    } else {
                                        fragment.setFanSpeedVisible(true)
                                        fragment.setTemperatureButtonsEnabled(true)
                                    }
                                    fragment.setEnergyUsageVisible(true)
                                }
                                else -> {
                                    fragment.setFanSpeedVisible(false)
                                    fragment.setTemperatureButtonsEnabled(false)
                                    fragment.setEnergyUsageVisible(false)
                                }
                            }
                        }
                        if (fragment.acDevice?.fanSpeed != null) {
                            // The listener is removed while the progress is set from the device,
                            // so that change is not handled as user input; it is then bound again.
                            binding.sbFanSpeed.setOnSeekBarChangeListener(null)
                            binding.sbFanSpeed.setProgress(fragment.acDevice?.fanSpeed ?: 0)
                            fragment.bindSeekBarListener()
                        }
                        val acModeValue = fragment.acDevice?.acMode
                        if (acModeValue != null) {
                            val acMode = acModeValue.toInt()
                            // A mode is checked only if its id equals acMode. When none matches,
                            // the first entry's title is shown, and an empty acModeList makes
                            // first() throw. For acMode 2, only the mode with id 2 is checked.
                            var selectedAcMode = fragment.acModeList.first()
                            for (m in fragment.acModeList) {
                                val isSelected = m.id == acMode
                                m.checked = isSelected
                                if (isSelected) {
                                    selectedAcMode = m
                                }
                            }
                            binding.atvAcMode.setText(selectedAcMode.title)
                        }
                    }
                }

                // Energy usage visibility is decided again here and overrides the when block
                // above. Standby 1 hides it. Otherwise it shows only with a non-blank remote name
                // and an acPowerValue other than 0, and a null power value also counts as other
                // than 0.
                if (fragment.acDevice?.standbyValue == 1) {
                    fragment.setEnergyUsageVisible(false)
                } else {
                    if (!fragment.acDevice?.remoteControl.isNullOrBlank()) {
                        if (fragment.acDevice?.acPowerValue != 0) {
                            fragment.setEnergyUsageVisible(true)
                            fragment.updateEnergyUsageLevel()
                        } else {
                            fragment.setEnergyUsageVisible(false)
                        }
                    } else {
                        fragment.setEnergyUsageVisible(false)
                    }
                }
                fragment.refreshTemperatureUi()
                // A null voltage becomes the text "null" and fails to parse, so both voltages must
                // be numeric before either gauge moves. The text shows the truncated value: 229.6
                // moves the gauge to 229.6 and shows 229.
                if (fragment.acDevice?.inputVoltage.toString().toFloatOrNull() != null) {
                    if (fragment.acDevice?.outputVoltage.toString().toFloatOrNull() != null) {
                        fragment.lastProgressFraction = fragment.acDevice?.inputVoltage?.toFloat() ?: 100f
                        fragment.lastEnergyFraction = fragment.acDevice?.outputVoltage?.toFloat() ?: 100f
                        fragment.binding.svInput.speedTo(fragment.lastProgressFraction)
                        val inputVoltageText = fragment.binding.tvInputVolt
                        val string =
                            fragment.getString(R.string.voltage_format, fragment.lastProgressFraction.toInt())
                        inputVoltageText.text = string
                        // For deviceCode "1011" the output gauge and its text keep their previous
                        // values.
                        if (fragment.dashboardViewModel.deviceInfo?.deviceCode != "1011") {
                            fragment.binding.svOutput.speedTo(fragment.lastEnergyFraction)
                            val outputVoltageText = fragment.binding.tvOutputVolt
                            val string =
                                fragment.getString(R.string.voltage_format, fragment.lastEnergyFraction.toInt())
                            outputVoltageText.text = string
                        }
                    }
                }
                // A new refresh coroutine is launched on every emission, and each one is cancelled
                // with the fragment's lifecycleScope.
                fragment.lifecycleScope.launch { StatusTabRefreshCoroutine(fragment).run() }
                val wifiStrength = fragment.acDevice?.wifiStrength
                if (wifiStrength != null) {
                    val strength = wifiStrength.toInt()
                    // Thresholds are tried from top to bottom and the first match wins: -50 picks
                    // ic_wifi_selected_3, -85 falls through to ic_wifi_selected_1, and -89 or
                    // lower picks ic_wifi.
                    val resId = when {
                        strength >= -40 -> R.drawable.ic_wifi_selected
                        strength >= -60 -> R.drawable.ic_wifi_selected_3
                        strength >= -80 -> R.drawable.ic_wifi_selected_2
                        strength <= -89 -> R.drawable.ic_wifi
                        else -> R.drawable.ic_wifi_selected_1
                    }
                    fragment.binding.ivConnectivity.setImageResource(resId)
                }
            }
        }
    }
}
