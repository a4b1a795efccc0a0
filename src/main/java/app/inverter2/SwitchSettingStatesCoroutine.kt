package app.inverter2

import androidx.lifecycle.whenStarted
import app.inverter.InverterSwitchSettingsItem
import app.service.CommonUtils
import com.lorriro.smartv2.R

/**
 * Rebuilds the whole settings list on every device state emission, only while the fragment is
 * started. Row ids are the ones ModeMenuHandler and InfoSheetBuilder dispatch on: 0 mode,
 * 1 charging mode, 2 battery type, 3 power saver.
 */
internal suspend fun InverterSmartSwitchSettingFragment.collectSwitchSettingStates() {
    whenStarted {
        dashboardViewModel.deviceStateFlow.collect {
            preferenceStore = it.copy()
            // With exactly one battery type the info icon (the caution badge) is hidden.
            val severalBatteryTypes =
                CommonUtils.parseBatteryTypes(dashboardViewModel.deviceInfo?.batteryTypes).size != 1

            val powerModeSummary = getString(
                when (it.powerMode) {
                    0 -> R.string.normal
                    1 -> R.string.ups
                    else -> R.string.equipment
                }
            )
            val items = mutableListOf(
                InverterSwitchSettingsItem(
                    id = 0,
                    title = getString(R.string.mode_selected),
                    iconDrawableId = R.drawable.ic_inverter_mode,
                    customDescription = powerModeSummary,
                    viewType = 2
                )
            )

            // Charging mode 0 reads "low" on models whose serial number contains "SMART 2300"
            // (case-sensitive), "normal" elsewhere; 1 reads "high".
            val chargingSummary = getString(
                when (it.chargingMode) {
                    0 -> if (dashboardViewModel.deviceSerialNumber.contains("SMART 2300")) R.string.low else R.string.normal
                    1 -> R.string.high
                    else -> R.string.normal
                }
            )
            items += InverterSwitchSettingsItem(
                id = 1,
                title = getString(R.string.charging_mode),
                iconDrawableId = R.drawable.ic_charging_mode,
                customDescription = chargingSummary,
                isInfoVisible = severalBatteryTypes,
                viewType = 2
            )

            // The power saver row appears only on solar units.
            if (isSolar) {
                val powerSaverOn = it.powerSaverMode == 1
                items += InverterSwitchSettingsItem(
                    id = 3,
                    title = getString(R.string.power_saver_mode),
                    iconDrawableId = R.drawable.ic_power_saver_mode,
                    isOn = powerSaverOn,
                    customDescription = getString(if (powerSaverOn) R.string.max else R.string.normal),
                    viewType = 1
                )
            }

            // Battery type index as in ModeMenuHandler's sheet; unknown values read as flat plate.
            val batteryTypeName = getString(
                when (it.batteryType) {
                    1 -> R.string.tubular
                    2 -> R.string.battery_type_local
                    3 -> R.string.battery_type_smf
                    4 -> R.string.battery_type_lion
                    else -> R.string.flat_plate
                }
            )
            val batteryLevel = it.batteryPercentage
            // The type can change only at 100 %; below 30 % the message carries the shortfall
            // (at 20 % it says 10).
            val lockMessage = when {
                batteryLevel == 100 -> null
                batteryLevel >= 30 -> getString(R.string.battery_type_change_is_locked)
                else -> getString(R.string.battery_type_locked, 30 - batteryLevel)
            }
            items += InverterSwitchSettingsItem(
                id = 2,
                title = getString(R.string.battery_type),
                iconDrawableId = R.drawable.ic_battery_type,
                customDescription = batteryTypeName,
                secondDesc = lockMessage,
                isInfoVisible = severalBatteryTypes,
                viewType = 2
            )

            // Items are rebuilt from scratch on each emission, so the list is replaced whole and
            // fully redrawn.
            val adapter = inverterSmartSettingsAdapter
            adapter.items.clear()
            adapter.items.addAll(items)
            adapter.notifyDataSetChanged()
        }
    }
}
