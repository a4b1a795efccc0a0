/*
 * Handles a tap on an alarm row by asking the fragment to show the alarm info for that row's id.
 */
package app.inverter2

import app.model.SmartSettingsItem

class AlarmItemClickHandler(private val fragment: InverterSmartSettingsFragment2) : (SmartSettingsItem) -> Unit {
    override fun invoke(item: SmartSettingsItem) {
        val alarmId = InverterSmartSettingsFragment2.INITIAL_ALARM_TYPE

        fragment.showAlarmInfo(item.id)
    }
}
