/*
 * Rebuilds the smart-settings list on each dashboard emission. The status is copied into the
 * fragment. While power is available, the list always gets a daytime-load-usage row, and gets a
 * night-forced-cut row only when bit 0x400 of highBit is set. The new list replaces the adapter's
 * items. Seek bars are resynced on every emission, even without power.
 */
package app.inverter2

import app.inverter.InverterDashboardData
import app.model.SmartSettingsItem
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * FlowCollector for observing dashboard states and updating UI.
 */
class DayTimeUsageCollector(private val fragment: InverterReserveFragment) : FlowCollector<InverterDashboardData> {
    override suspend fun emit(status: InverterDashboardData) {
        fragment.inverterStatus = status.copy()
        if (fragment.isPowerAvailable) {
            val items: MutableList<SmartSettingsItem> = mutableListOf(
                SmartSettingsItem(
                    1,
                    fragment.getString(R.string.daytime_load_usage),
                    R.drawable.ic_daytime,
                    status.isDayTimeLoadUsageEnabled,
                    customDescription = null
                )
            )
            // Bit 0x400 marks the night forced power cut as enabled
            if ((status.highBit and 0x400) == 1024) {
                // Inside this branch the bit test is already true, so the row is on, with a clock
                // time, only when nightForcedPowerCutTime differs from 14400; otherwise it is off
                // and shows the no-force-cut text.
                items.add(
                    SmartSettingsItem(
                        2,
                        fragment.getString(R.string.night_forced_cut_time),
                        R.drawable.ic_daytime,
                        (status.highBit and 0x400) == 1024 && status.nightForcedPowerCutTime != 14400,
                        customDescription = if ((status.highBit and 0x400) == 1024 && status.nightForcedPowerCutTime != 14400) {
                            // The hour is the quotient by 1800 and the minutes scale the remainder
                            // to 60: 5400 gives "3:0.0", shown as 03:00 AM in an English locale,
                            // and 2700 gives "1:30.0", shown as 01:30 AM.
                            val m = status.nightForcedPowerCutTime / 1800
                            val z = (status.nightForcedPowerCutTime % 1800) / 1800.0f
                            val format1SimpleDateFormat = SimpleDateFormat("hh:mm aa", Locale.getDefault())
                            val simpleDateFormat = SimpleDateFormat("hh:mm", Locale.getDefault())
                            val date = simpleDateFormat.parse("$m:${z * 60}")
                            // A null parse result leaves the description empty.
                            if (date != null) {
                                format1SimpleDateFormat.format(date)
                            } else {
                                ""
                            }
                        } else {
                            fragment.getString(R.string.no_force_cut)
                        }
                    )
                )
            }
            fragment.inverterSmartSettingsAdapter.setItems(items)
        }
        fragment.syncSeekBars()
    }
}
