/*
 * Feeds the smart settings list. While the fragment is started, every state from the dashboard
 * view model is copied and kept on the fragment as its charging settings. That copy is mapped to
 * five toggle rows with ids 0 to 4, which go to the adapter. Only the forced power-cut row can
 * carry a description; all the others pass null.
 */
package app.inverter2

import androidx.lifecycle.whenStarted
import app.inverter.InverterDashboardData
import app.model.SmartSettingsItem
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class SettingsStatesCollector(
    private val fragment: InverterSmartSettingsFragment
) {
    suspend fun collectStates() {
        // Collection suspends whenever the fragment drops below started and is cancelled when it
        // is destroyed, so rows are rebuilt only while the views are live.
        fragment.whenStarted {
            fragment.dashboardViewModel.deviceStateFlow.collect(SettingsItemsMapper(fragment))
        }
    }

    class SettingsItemsMapper(
        private val fragment: InverterSmartSettingsFragment
    ) : FlowCollector<InverterDashboardData> {
        override suspend fun emit(value: InverterDashboardData) {
            // The copy, not the emitted instance, is what other code reads back through
            // chargingSettings.
            val dashboardData = value.copy()
            fragment.chargingSettings = dashboardData

            // Turbo charging shows as on only when isBackupModeBit8Set() and isTurboCharging are
            // both true. The `and` evaluates both sides.
            val items = listOf(
                SmartSettingsItem(
                    id = 0,
                    title = fragment.getString(R.string.holiday_mode),
                    iconDrawableId = R.drawable.ic_inverter_holiday_mode,
                    isOn = dashboardData.isHolidayModeEnabled,
                    customDescription = null
                ),
                SmartSettingsItem(
                    id = 1,
                    title = fragment.getString(R.string.forced_powercut),
                    iconDrawableId = R.drawable.ic_mains,
                    isOn = dashboardData.isMainsForceCutEnabled,
                    // Remaining reconnect time is only shown while the forced cut is active
                    customDescription = if (dashboardData.isMainsForceCutEnabled && dashboardData.mainForceCutTime >= 0) {
                        // For example, a cut that is on with mainForceCutTime 15 gets
                        // reconnected_in formatted with 15, while a time of -1 leaves the
                        // description null.
                        fragment.getString(R.string.reconnected_in, dashboardData.mainForceCutTime)
                    } else null
                ),
                SmartSettingsItem(
                    id = 2,
                    title = fragment.getString(R.string.turbo_charging),
                    iconDrawableId = R.drawable.ic_turbo_charging,
                    isOn = dashboardData.isBackupModeBit8Set() and dashboardData.isTurboCharging,
                    customDescription = null
                ),
                SmartSettingsItem(
                    id = 3,
                    title = fragment.getString(R.string.appliance_mode),
                    iconDrawableId = R.drawable.ic_appliance_mode,
                    isOn = dashboardData.isApplianceModeEnabled,
                    customDescription = null
                ),
                SmartSettingsItem(
                    id = 4,
                    title = fragment.getString(R.string.extra_backup),
                    iconDrawableId = R.drawable.ic_extra_backup,
                    isOn = dashboardData.isExtraBackupEnabled,
                    customDescription = null
                )
            )
            // The adapter is handed a fresh five-row list on every emission.
            fragment.inverterSmartSettingsAdapter.setItems(items)
        }
    }
}
