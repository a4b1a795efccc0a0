/*
 * Keeps the alarm settings screen in step with the device. While the fragment is started, each
 * state from the cached dashboard view model is copied and stored as the fragment's alarm
 * settings. That state then fills the load-alarm text, and two toggle rows are built and handed to
 * the adapter.
 */
package app.inverter2

import androidx.lifecycle.whenStarted
import app.inverter.InverterDashboardData
import app.model.SmartSettingsItem
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class AlarmSettingStatesCollector(
    private val fragment: InverterSmartSettingsFragment2
) {
    suspend fun collectStates() {
        // whenStarted runs the collection only while the fragment is at least started and suspends
        // it below that, so the binding and adapter are touched only while the views are live.
        fragment.whenStarted {
            fragment.cachedDashboardViewModel.deviceStateFlow.collect(AlarmItemsMapper(fragment))
        }
    }

    class AlarmItemsMapper(
        private val fragment: InverterSmartSettingsFragment2
    ) : FlowCollector<InverterDashboardData> {
        override suspend fun emit(value: InverterDashboardData) {
            val dashboardData = value.copy()
            fragment.alarmSettings = dashboardData

            // Levels outside 50..100 are shown as 100
            val alarmPercent = dashboardData.loadAlarm.takeIf { it in 50..100 } ?: 100
            // For example, a loadAlarm of 75 shows "75%", while 30 or 120 both show "100%".
            fragment.binding.atvLoadExceed.setText("$alarmPercent%")

            // Ids 1 and 2 are the values the click handlers branch on. The buzzer row reads as on
            // only when buzzerSettings is 0.
            val items = listOf(
                SmartSettingsItem(
                    id = 1,
                    title = fragment.getString(R.string.advance_battery_low_alarm),
                    iconDrawableId = R.drawable.ic_battery_low,
                    isOn = dashboardData.lowBatteryAlarm,
                    customDescription = null
                ),
                SmartSettingsItem(
                    id = 2,
                    title = fragment.getString(R.string.main_changeover_buzzer),
                    iconDrawableId = R.drawable.ic_buzzer,
                    isOn = dashboardData.buzzerSettings == 0,
                    customDescription = null
                )
            )
            fragment.inverterSmartSettingsAdapter.setItems(items)
        }
    }
}
