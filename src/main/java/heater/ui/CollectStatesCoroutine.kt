/*
 * Keeps the settings list in step with the heater state. While the fragment is at least started,
 * each value from dashboardDataFlow is copied into fragment.heaterStatus. That copy is then pushed
 * into smartSettingsAdapter: row 2 gets the energy-limit switch and progress, row 1 child lock,
 * and rows 6, 4 and 5 dry heat, auto-off and sterilising. The holiday status line comes from the
 * start and end dates checked against today. Later reads go through fragment.heaterStatus just
 * assigned, so they see this emission's copy.
 */
package heater.ui

import androidx.lifecycle.whenStarted
import app.ui.adapter.EnergyLimitAdapter
import com.lorriro.smartv2.R
import app.util.ByteUtils
import kotlinx.coroutines.flow.collect

class CollectStatesCoroutine(
    private val fragment: HeaterSettingsFragment,
) {
    suspend fun run() {
        fragment.whenStarted {
            this@CollectStatesCoroutine.fragment.dashboardViewModel.dashboardDataFlow.collect { value ->
                val status = value.copy()
                this@CollectStatesCoroutine.fragment.heaterStatus = status
                val smartSettingsAdapter = this@CollectStatesCoroutine.fragment.smartSettingsAdapter
                val isEnergyLimitOn = status.isEnergyLimitOn
                // The switch state is written first on every emission, even when the limit is off
                // and no progress values follow.
                smartSettingsAdapter.updateItem(2, null, isEnergyLimitOn)
                if (isEnergyLimitOn) {
                    val heaterStatus2 = this@CollectStatesCoroutine.fragment.heaterStatus
                    if (heaterStatus2 != null) {
                        val energyLimitDuration = heaterStatus2.energyLimitDuration
                        val energyLimitRemainingTime = heaterStatus2.energyLimitRemainingTime
                        // "999" means the limit is not set; fall back to the unit-based limit
                        if (energyLimitDuration == "999" || energyLimitRemainingTime.isNullOrBlank()) {
                            val energyLimitUnit = heaterStatus2.energyLimitUnit
                            if (energyLimitUnit == "999") {
                                // With the unit also "999" neither limit applies, so the row is
                                // cleared with empty texts and zero progress.
                                this@CollectStatesCoroutine.fragment.smartSettingsAdapter.updateEnergyItem(2, "", "", "", 0)
                            } else {
                                val energyLimitRemainingUnit = heaterStatus2.energyLimitRemainingUnit!!
                                // Values arrive in tenths. For example, remaining "25" and limit
                                // "100" give 2.5 and 10.0, so the progress is 25; the texts passed
                                // are remaining, zero and limit.
                                val parseFloat = energyLimitRemainingUnit.toFloat() / 10.0f
                                val parseFloat2 = energyLimitUnit!!.toFloat() / 10.0f
                                this@CollectStatesCoroutine.fragment.smartSettingsAdapter.updateEnergyItem(2, this@CollectStatesCoroutine.fragment.formatEnergyUnit(parseFloat), this@CollectStatesCoroutine.fragment.formatEnergyUnit(0.0f), this@CollectStatesCoroutine.fragment.formatEnergyUnit(parseFloat2), (parseFloat / parseFloat2 * 100).toInt())
                            }
                        } else {
                            // Duration is in tenths of hours turned into seconds. For example,
                            // "15" gives 1.5 h = 5400, and remaining "270" times 10 gives 2700, so
                            // progress is 2700 / 5400 * 100 = 50.
                            val parseInt = energyLimitRemainingTime!!.toInt() * 10
                            val i2 = (energyLimitDuration!!.toFloat() / 10.0f * 60.0f * 60.0f).toInt()
                            this@CollectStatesCoroutine.fragment.smartSettingsAdapter.updateEnergyItem(2, this@CollectStatesCoroutine.fragment.formatDuration(parseInt), this@CollectStatesCoroutine.fragment.formatDuration(0), this@CollectStatesCoroutine.fragment.formatDuration(i2), (parseInt.toFloat() / i2.toFloat() * 100).toInt())
                        }
                    }
                }
                val heaterStatus3 = this@CollectStatesCoroutine.fragment.heaterStatus
                if (heaterStatus3 != null) {
                    this@CollectStatesCoroutine.fragment.smartSettingsAdapter.updateItem(1, null, heaterStatus3.isChildLockOn)
                }
                // Today's date in dd/MM/yyyy is compared with the holiday start date below.
                val s = ByteUtils.currentDate("dd/MM/yyyy")
                val heaterStatus4 = this@CollectStatesCoroutine.fragment.heaterStatus
                if (heaterStatus4 != null) {
                    if (heaterStatus4.isHolidayModeAdded) {
                        val today = s!!
                        val holidayModeStartDate = heaterStatus4.holidayModeStartDate!!
                        // compareDate modes 1 or 2 mark the holiday status active, and mode 3
                        // marks it inactive; if none matches, the status line is left as it was.
                        if (ByteUtils.compareDate(today, holidayModeStartDate, 2) || ByteUtils.compareDate(today, holidayModeStartDate, 1)) {
                            val smartSettingsAdapter2 = this@CollectStatesCoroutine.fragment.smartSettingsAdapter
                            val formatDate = ByteUtils.formatDate(holidayModeStartDate)
                            val holidayModeEndDate = heaterStatus4.holidayModeEndDate!!
                            smartSettingsAdapter2.updateStatus(this@CollectStatesCoroutine.fragment.getString(R.string.start_end, formatDate, ByteUtils.formatDate(holidayModeEndDate)), true)
                        } else if (ByteUtils.compareDate(today, holidayModeStartDate, 3)) {
                            val smartSettingsAdapter3 = this@CollectStatesCoroutine.fragment.smartSettingsAdapter
                            val formatDate2 = ByteUtils.formatDate(holidayModeStartDate)
                            val holidayModeEndDate2 = heaterStatus4.holidayModeEndDate!!
                            smartSettingsAdapter3.updateStatus(this@CollectStatesCoroutine.fragment.getString(R.string.start_end, formatDate2, ByteUtils.formatDate(holidayModeEndDate2)), false)
                        }
                    } else {
                        // With no holiday mode added, the status text is cleared and marked
                        // inactive.
                        this@CollectStatesCoroutine.fragment.smartSettingsAdapter.updateStatus(null, false)
                    }
                }
                val smartSettingsAdapter4 = this@CollectStatesCoroutine.fragment.smartSettingsAdapter
                val heaterStatus5 = this@CollectStatesCoroutine.fragment.heaterStatus
                // These reads assume heaterStatus is non-null; they throw otherwise.
                smartSettingsAdapter4.updateItem(6, null, heaterStatus5?.isDryHeatEnabled!!)
                val smartSettingsAdapter5 = this@CollectStatesCoroutine.fragment.smartSettingsAdapter
                val heaterStatus6 = this@CollectStatesCoroutine.fragment.heaterStatus
                smartSettingsAdapter5.updateItem(4, null, heaterStatus6?.isAutoOffEnabled!!)
                val smartSettingsAdapter6 = this@CollectStatesCoroutine.fragment.smartSettingsAdapter
                val heaterStatus7 = this@CollectStatesCoroutine.fragment.heaterStatus
                smartSettingsAdapter6.updateItem(5, null, heaterStatus7?.isSterilizingModeEnabled!!)
            }
        }
    }
}
