/*
 * Turns each device state emitted while the switch setting fragment is started into a list of
 * settings rows and pushes it into the adapter. Every emission rebuilds the list from scratch.
 * Power mode and charging mode rows come first, a power saver row follows only when isSolar, and
 * the battery type row is last. Each row's summary is chosen by mapping a numeric state field to a
 * string resource. The adapter's items are then replaced wholesale and the whole list is redrawn.
 */
package app.inverter2

import androidx.lifecycle.whenStarted
import app.inverter.Mode
import app.inverter.SwitchSettingsItem
import app.service.CommonUtils.parseBatteryTypes
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.collect

internal suspend fun InverterSmartSwitchSettingFragment.collectSwitchSettingStates() {
    whenStarted {
        dashboardViewModel.deviceStateFlow.collect {
            // Stores a copy of the latest emitted state on the fragment, replacing it on every
            // emission.
            switchSettings = it.copy()
            val title_power_mode = getString(R.string.mode_selected)

            val summary = getString(
                when (it.powerMode) {
                    0 -> R.string.normal
                    1 -> R.string.ups
                    else -> R.string.equipment
                }
            )
            val items = mutableListOf(
                SwitchSettingsItem(
                    mode = Mode.Power,
                    title = title_power_mode,
                    iconResId = R.drawable.ic_inverter_mode,
                    summary = summary
                )
            )

            // Charging Current mode

            val title_charging_mode = getString(R.string.charging_mode)

            val modelName = dashboardViewModel.productName
            // Charging mode 0 reads as ECO only when productName contains "SMART 2300" with
            // matching case (ignoreCase is false), otherwise SMART. 1 is MAX, and any other value
            // falls back to SMART.
            val batteryMode = when (it.chargingMode) {
                0 -> if (modelName.contains("SMART 2300", false)) BatteryMode.ECO else BatteryMode.SMART
                1 -> BatteryMode.MAX
                else -> BatteryMode.SMART
            }
            // SMART, MAX and ECO display as normal, high and low.
            val chargingModeStringId = when (batteryMode) {
                BatteryMode.SMART -> R.string.normal
                BatteryMode.MAX -> R.string.high
                BatteryMode.ECO -> R.string.low
            }

            val modeMR2x00_20 = getString(chargingModeStringId)

            // The badge is shown unless parseBatteryTypes yields exactly one type; zero or two
            // parsed types both show it.
            val warningIconVisibility =
                parseBatteryTypes(dashboardViewModel.deviceInfo?.batteryTypes).size != 1

            items += SwitchSettingsItem(
                mode = Mode.Charging,
                title = title_charging_mode,
                iconResId = R.drawable.ic_charging_mode,
                summary = modeMR2x00_20,
                showInfoWarningBadgeCaution = warningIconVisibility
            )

            // The power saver row is added only when isSolar, so the battery row sits at index 2
            // or 3.
            if (isSolar) {
                // Power Saver Mode

                val could_not_read_device = getString(R.string.power_saver_mode)
                // A powerSaverMode of 1 means enabled and displays as max; any other value reads
                // as disabled and normal.
                val powerSaverModeIsEnabled = it.powerSaverMode == 1
                val powerFrom = if (it.powerSaverMode == 1) R.string.max else R.string.normal
                val attempts = getString(powerFrom)

                items += SwitchSettingsItem(
                    mode = Mode.PowerSaver,
                    title = could_not_read_device,
                    iconResId = R.drawable.ic_power_saver_mode,
                    flag = powerSaverModeIsEnabled,
                    viewType = 3,
                    summary = attempts
                )
            }

            // Battery Mode Type
            val title_battery_mode_type = getString(R.string.battery_type)
            val batteryLevel = it.batteryPercentage
            // batteryLow and the message below use different bounds. At exactly 30 percent,
            // batteryLow is true, yet the message is the change-is-locked text.
            val batteryLow = batteryLevel <= 30
            // Any result of fromBit not listed here falls back to flat plate.
            val batteryType = when (BatteryType.fromBit(it.batteryType)) {
                BatteryType.FLAT_PLATE -> R.string.flat_plate
                BatteryType.TUBULAR -> R.string.tubular
                BatteryType.LI_ION -> R.string.battery_type_lion
                BatteryType.SMF -> R.string.battery_type_smf
                BatteryType.LOCAL -> R.string.battery_type_local
                else -> R.string.flat_plate
            }
            val batteryModeTypeStringValue = getString(batteryType)

            // Below 30 percent, the message receives the shortfall as an argument: at 22 percent
            // it gets 8.
            val msg = if (batteryLevel >= 30) getString(R.string.battery_type_change_is_locked)
                      else getString(R.string.battery_type_locked, 30 - batteryLevel)

            // True only above 30 percent: 31 gives true and 30 gives false. This value is passed
            // as disableFeature.
            val battery_mode_type_enabled = !(batteryLevel <= 30)
            // Reads the flow's current value rather than the emitted state it. deviceVersion
            // becomes 2 only when that percentage is exactly 100, otherwise 1.
            val batteryStringValueIsLow = dashboardViewModel.deviceStateFlow.value.batteryPercentage != 100
            val ButtertUnitsMR2255UPC =
                parseBatteryTypes(dashboardViewModel.deviceInfo?.batteryTypes).size != 1

            items += SwitchSettingsItem(
                mode = Mode.BatteryMode,
                title = title_battery_mode_type,
                iconResId = R.drawable.ic_battery_type,
                summary = batteryModeTypeStringValue,
                flag = batteryLow,
                summaryLabel = msg,
                disableFeature = battery_mode_type_enabled,
                deviceVersion = if (batteryStringValueIsLow) 1 else 2,
                showInfoWarningBadgeCaution = ButtertUnitsMR2255UPC
            )

            // Trigger update
            val adapter = inverterSmartSettingsAdapter
            // Clears and refills the adapter's existing list, and notifyDataSetChanged redraws
            // every row because no per-item changes are reported.
            adapter.items.clear()
            adapter.items.addAll(items.map { item -> item.toInverterSwitchSettingsItem() })
            adapter.notifyDataSetChanged()
        }
    }
}
