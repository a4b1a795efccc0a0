/*
 * Collects device-state emissions from the fragment's dashboard view model while the fragment is
 * started, and redraws the inverter status screen for each one. Each emission is copied into
 * fragment.inverterData. Successive blocks then set the mains tile, the load tile, the solar text,
 * the solar gauge, the battery level, icon and status, and the wifi icon from bit flags and
 * readings. The fragment is the shared state: this class writes its inverterData and
 * batteryPercentage fields, and calls its helpers to launch a status refresh and to repopulate the
 * details sheet when it is added.
 */
package app.inverter2

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Holds no state of its own; every read and write goes through the owning fragment and its view
 * binding.
 */
class StatesCollectJob(private val fragment: InverterStatusFragment) {

    suspend fun collectStates() {

        // whenStarted runs the block only while the lifecycle is at least STARTED and pauses it
        // below that, so the binding is touched only while the view is visible. The function
        // returns only when the collection ends or the scope is cancelled.
        fragment.whenStarted {
            fragment.dashboardViewModel.deviceStateFlow.collect {

                // The state is stored before the coach-mark check, so the fragment keeps the
                // latest data even when this emission is not drawn.
                fragment.inverterData = it.copy()

                if (fragment.coachMarkVisible)
                    // Skips drawing for this emission only; collection continues with the next
                    // one.
                    return@collect

                fragment.binding.ivPower.setImageResource(if (it.isPowerOn) R.drawable.img_power_on else R.drawable.img_power_off)

                // Left tile, by priority: backup bit 8 means mains is available; otherwise force
                // cut, then automatic cut (solar present and solar alarm bit 0 set), otherwise
                // mains failed.
                fragment.inverterData?.run {
                    if (isBackupModeBit8Set()) {
                        fragment.binding.tvLeftTitle.text = fragment.getString(R.string.mains_available)
                        // The voltage is rounded to the nearest integer, so 229.6 is shown as "230
                        // V".
                        fragment.binding.tvLeftDesc.text = "${mainsVoltage?.roundToInt()} V"
                    } else {
                        if (this.isMainsForceCutEnabled) {
                            fragment.binding.tvLeftTitle.text = fragment.getString(R.string.mains_force_cut)
                            fragment.binding.tvLeftDesc.text = ""
                        } else {
                            if (fragment.hasSolar && (this.solarAlarm and 1) == 1) {
                                fragment.binding.tvLeftTitle.text = fragment.getString(R.string.auto_mains_force_cut)
                                fragment.binding.tvLeftDesc.text = ""
                            } else {
                                fragment.binding.tvLeftTitle.text = fragment.getString(R.string.mains_fail)
                                fragment.binding.tvLeftDesc.text = ""
                            }
                        }
                    }
                }

                fragment.inverterData?.run {
                    if (isBackupModeBit8Set()) {
                        // While mains is available, alarm bit 0x40 blanks both right-hand texts.
                        if ((this.alarmData and 0x40) == 0x40) {
                            fragment.binding.tvRightDesc.text = ""
                            fragment.binding.tvRightTitle.text = ""
                        } else {
                            fragment.binding.tvRightTitle.text = fragment.getString(R.string.load_on_mains)
                            fragment.binding.tvRightDesc.text = ""
                        }
                    } else {
                        // Standby needs both power off and backupMode 0. Otherwise the load
                        // percentage is shown, so 45 gives "45%".
                        if (!this.isPowerOn && this.backupMode == 0) {
                            fragment.binding.tvRightTitle.text = fragment.getString(R.string.standby_mode)
                            fragment.binding.tvRightDesc.text = ""
                        } else {
                            fragment.binding.tvRightDesc.text = "${this.loadPercentage}%"
                            fragment.binding.tvRightTitle.text = fragment.getString(R.string.load_on_inverter)
                        }
                    }
                }

                fragment.inverterData?.run {
                    if (isSolarAlarmBit32Set()) {
                        fragment.binding.tvSolarStatus.text = fragment.getString(R.string.solar_available)
                    } else {
                        fragment.binding.tvSolarStatus.text = fragment.getString(R.string.solar_unavailable)
                    }
                    // The return value of showChargingDialog(false) is used as the test for
                    // whether the info icon is visible.
                    fragment.binding.ivSolarInfo.visibility = if(fragment.showChargingDialog(false)) View.VISIBLE else View.GONE
                }

                fragment.inverterData?.run {

                    // Solar gauge only while bit 15 of the solar alarm is set, solar is available and mains is not
                    val isSolarGaugeBindRequired = (this.solarAlarm and (1 shl 15)) == (1 shl 15)
                            && this.isSolarAlarmBit32Set()
                            && !this.isBackupModeBit8Set()

                    if (isSolarGaugeBindRequired) {
                        if (!this.isSolarAlarmBit32Set()) {
                            fragment.binding.solarGroup.visibility = View.GONE
                        } else {
                            fragment.binding.solarGroup.visibility = View.VISIBLE
                        }

                        var gaugeData = this.solarGaugeStatus

                        // A full gauge is pushed past 100 when the load draws more than solar
                        // supplies. For example, status 100 with a load of 8 A against 5 A of
                        // solar gives 115, which is still inside the 0..125 range set below.
                        if (gaugeData == 100 && this.loadCurrent > this.solarCurrent) {
                            gaugeData = 115
                        }

                        // The range is set again on every emission, before speedTo, so the target
                        // is always measured against 0..125.
                        fragment.binding.speedView.minSpeed = 0f
                        fragment.binding.speedView.maxSpeed = 125f

                        fragment.binding.speedView.speedTo(gaugeData.toFloat())
                    } else {
                        fragment.binding.solarGroup.visibility = View.GONE
                    }
                }

                fragment.inverterData?.run {

                    var batteryLevel = 0

                    // batteryType 1 uses 12.8 V per battery as the full-at-rest voltage; every
                    // other type uses 12.6 V.
                    val threshold = if (this.batteryType == 1) 12.8f else 12.6f

                    // All limits scale with the battery count. With 2 batteries of type 1: max
                    // 25.6 V, min 20.8 V, adjusted max 28.0 V.
                    val maxVoltage: Float = this.numberOfBatteries * (threshold)
                    val minVoltage: Float = this.numberOfBatteries * (10.4f)
                    val maxVoltageAdjusted: Float = this.numberOfBatteries * (14.0f)

                    // Resets the text and hides the low-battery card and backup text, so only the
                    // branch chosen below can show them.
                    fragment.binding.tvChargeStatus.text = ""
                    fragment.binding.cvLowBattery.visibility = View.GONE
                    fragment.binding.tvBackup.visibility = View.GONE

                    // Only an alarmData of exactly 8192, with no other bits set, selects the
                    // voltage-based estimate. Every other value uses the reported percentage and
                    // capacity.
                    if (this.alarmData == 8192) {

                        // Charge level estimated from the battery voltage
                        if (this.isBackupModeBit8Set()) {
                            if (this.isAlarmFlag2048Set()) {
                                batteryLevel = 100
                            } else {
                                val volt = if (this.batteryVoltage < maxVoltage) maxVoltage else this.batteryVoltage
                                // On mains the level is measured above the full-at-rest voltage.
                                // With 2 batteries of type 1 the divisor is 28.0 - 24 = 4, so 26.6
                                // V gives (1.0 / 4) * 100 = 25. Anything at or below 25.6 V gives
                                // 0.
                                batteryLevel = (((volt - maxVoltage) / (maxVoltageAdjusted - this.numberOfBatteries * (12)) * 100)).toInt()
                            }
                        } else {
                            val volt = if (this.batteryVoltage < minVoltage) minVoltage else this.batteryVoltage
                            // On battery the divisor shrinks with load. With 2 batteries at 50%
                            // load it is 28.0 - 0.35 - 24 = 3.65, so 22.6 V gives 1.8 / 3.65 * 100
                            // = 49.3, truncated to 49.
                            batteryLevel = (((volt - minVoltage) / (maxVoltageAdjusted - (0.007f * this.loadPercentage) - this.numberOfBatteries * (12)) * 100)).toInt()
                        }

                        if (batteryLevel > 100) {
                            batteryLevel = 100
                        } else if (batteryLevel < 0) {
                            batteryLevel = 0
                        }

                        // Without flag 2048 the estimate stops at 97, so a full reading needs that
                        // flag.
                        if (!this.isAlarmFlag2048Set() && batteryLevel > 97) {
                            batteryLevel = 97
                        }
                    } else {

                        if (this.isAlarmFlag2048Set()) {
                            batteryLevel = 100
                        } else {
                            // Scales the reported value by capacity, so 75 of 150 gives 50. With a
                            // capacity of 0 the float division yields Infinity or NaN; toInt turns
                            // these into Int.MAX_VALUE or 0, and the clamp below keeps the result
                            // within 0..100.
                            batteryLevel = ((this.batteryPercentage * 100f) / this.batteryCapacity.toFloat()).toInt()
                        }

                        if (batteryLevel < 0) {
                            batteryLevel = 0;
                        } else if (batteryLevel > 100) {
                            batteryLevel = 100;
                        }

                        if (batteryLevel > 97 && this.isAlarmFlag2048Set()) {
                            batteryLevel = 97;
                        }
                    }

                    // The value shown is capped at 97 whatever the branch. Only the "charged"
                    // branches below raise it to 100.
                    fragment.batteryPercentage = batteryLevel

                    if (fragment.batteryPercentage > 97) {
                        fragment.batteryPercentage = 97
                    }

                    var subText = ""
                    var battery = R.drawable.ic_battery_discharging

                    // Picks the status text and icon using the same 8192 split as the level
                    // calculation.
                    if (this.alarmData == 8192) {
                        if (this.isBackupModeBit8Set()) {
                            if (this.isAlarmFlag2048Set()) {
                                subText = fragment.getString(R.string.charged)
                                fragment.batteryPercentage = 100
                                battery = R.drawable.ic_battery_charged
                            } else {
                                if (this.isAlarmFlag2048Set() || ((this.alarmData and 0x40) == 0x40)) {
                                    battery = R.drawable.ic_battery_discharging
                                    subText = ""
                                } else {
                                    subText = fragment.getString(R.string.charging)
                                    battery = R.drawable.ic_battery_charging
                                }
                            }
                        } else {
                            if (this.isAlarmFlag4Set()){
                                subText = ""
                                fragment.binding.cvLowBattery.visibility = View.VISIBLE
                            } else {
                                // When the approximate backup text is non-blank it is shown in
                                // tvBackup. subText stays empty in both cases, so the
                                // battery_level label is used further down.
                                val batteryBackupInHrs = fragment.getApproxBackupText()
                                subText = if (!batteryBackupInHrs.isBlank()){
                                    fragment.binding.tvBackup.visibility = View.VISIBLE
                                    fragment.binding.tvBackup.text = batteryBackupInHrs
                                    ""
                                } else {
                                    ""
                                }
                            }
                            battery = R.drawable.ic_battery_discharging
                        }
                    } else {
                        if (this.isBackupModeBit8Set()) {
                            if (this.isAlarmFlag2048Set()) {
                                subText = fragment.getString(R.string.charged)
                                fragment.batteryPercentage = 100
                                battery = R.drawable.ic_battery_charged
                            } else {
                                // On mains, "charging" needs no 0x40 alarm and at least one of
                                // these: no solar, solar available, or mains charging current of
                                // 0.5 A or more. For example, with solar fitted, solar unavailable
                                // and 0.3 A of mains charging current, the discharging icon is
                                // shown.
                                if ((this.alarmData and 0x40) == 0 && (!fragment.hasSolar || this.isSolarAlarmBit32Set() || !(this.mainsChargingCurrent < 0.5f))) {
                                    subText = fragment.getString(R.string.charging)
                                    battery = R.drawable.ic_battery_charging
                                } else {
                                    battery = R.drawable.ic_battery_discharging
                                    subText = ""
                                }
                            }
                        } else if (!fragment.hasSolar) {

                            // With no mains and no solar, the screen shows either the low-battery
                            // card (flag 4) or the approximate backup time.
                            if (this.isAlarmFlag4Set()){
                                subText = ""
                                fragment.binding.cvLowBattery.visibility = View.VISIBLE
                            } else {
                                val batteryBackupInHrs = fragment.getApproxBackupText()
                                subText = if (!batteryBackupInHrs.isBlank()){
                                    fragment.binding.tvBackup.visibility = View.VISIBLE
                                    fragment.binding.tvBackup.text = batteryBackupInHrs
                                    ""
                                } else {
                                    ""
                                }
                            }
                            battery = R.drawable.ic_battery_discharging
                        } else {
                            if (this.isAlarmFlag2048Set()) {
                                subText = fragment.getString(R.string.charged)
                                fragment.batteryPercentage = 100
                                battery = R.drawable.ic_battery_charged
                            } else {
                                // With solar fitted and no mains, "charging" appears only while
                                // solar is available and its current exceeds the load current, for
                                // example 6 A against 4 A.
                                if (this.isSolarAlarmBit32Set() && (this.solarCurrent > this.loadCurrent)) {
                                    battery = R.drawable.ic_battery_charging
                                    subText = fragment.getString(R.string.charging)
                                } else {
                                    battery = R.drawable.ic_battery_discharging
                                    subText = ""

                                    if (this.isAlarmFlag4Set()){
                                        fragment.binding.cvLowBattery.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    }

                    // Flag 4 overrides every result above: the progress is set to 0, the
                    // percentage is hidden and the empty-battery icon is shown.
                    if (this.isAlarmFlag4Set()) {
                        fragment.binding.tvChargeStatus.text = ""
                        fragment.binding.piBattery.progress = 0
                        fragment.binding.tvChargePercent.visibility = View.GONE
                        fragment.binding.ivCharging.visibility = View.VISIBLE
                        fragment.binding.ivCharging.setImageResource(R.drawable.ic_battery_empty)
                    } else {
                        // A blank subText falls back to the generic battery-level label.
                        if (subText.isBlank())
                            subText = fragment.getString(R.string.battery_level)

                        fragment.binding.tvChargeStatus.text = subText
                        fragment.binding.tvChargePercent.text = "${fragment.batteryPercentage}%"
                        fragment.binding.tvChargePercent.visibility = View.VISIBLE
                        fragment.binding.piBattery.progress = fragment.batteryPercentage
                        // Colour follows the progress: 20 or below is red, 21 to 60 is orange and
                        // above 60 is green. For example, 45 is orange.
                        fragment.binding.piBattery.setIndicatorColor(ContextCompat.getColor(fragment.requireContext(), if (fragment.binding.piBattery.progress <= 20) R.color.red_c10000 else if (fragment.binding.piBattery.progress <= 60) R.color.orange_ff7f01 else R.color.green_05fb03))
                        fragment.binding.ivCharging.setImageResource(battery)
                        fragment.binding.ivCharging.visibility = View.VISIBLE
                    }
                }

                // The refresh is launched in the fragment's lifecycleScope so it does not suspend
                // the collector. Each emission starts a new coroutine.
                fragment.lifecycleScope.launch {
                    fragment.runStatusRefresh()
                }

                // Details are repopulated only while the bottom sheet is attached.
                if (fragment.productDetailsBottomSheetFragment.isAdded) {
                    fragment.populateDetails()
                    fragment.productDetailsBottomSheetFragment.populateAdapter()
                }

                fragment.inverterData?.run {
                    // A null wifiStrength leaves the current icon unchanged.
                    this.wifiStrength?.run {
                        // The first matching threshold wins. For example, -55 gives
                        // ic_wifi_selected_3, while -89 or below gives the plain ic_wifi icon.
                        val strengthIcon = when {
                            this.toInt() >= -40 -> R.drawable.ic_wifi_selected
                            this.toInt() >= -60 -> R.drawable.ic_wifi_selected_3
                            this.toInt() >= -80 -> R.drawable.ic_wifi_selected_2
                            this.toInt() > -89 -> R.drawable.ic_wifi_selected_1
                            else -> R.drawable.ic_wifi
                        }
                        fragment.binding.ivConnectivity.setImageResource(strengthIcon)
                    }
                }
            }
        }
    }
}
