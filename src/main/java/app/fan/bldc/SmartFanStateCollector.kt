/*
 * Renders each fan configuration emitted by the view model into six rows of the smart settings
 * adapter, while the fragment is started. Each emission is first copied into fragment.fanState,
 * and every row update reads from that copy, so the fragment keeps the latest state. Row 0
 * reflects holiday mode, row 1 the fan timer and row 2 sleep mode. Rows 3 to 5 show only switches,
 * for the buzzer, the display flip and the fan display UI.
 */
package app.fan.bldc

import androidx.lifecycle.whenStarted
import app.logging.Logger2
import com.lorriro.smartv2.R
import app.util.ByteUtils

class SmartFanStateCollector(
    private val fragment: BldcSmartSettingsFragment
) {
    suspend fun collect() {
        fragment.whenStarted {
            fragment.dashboardViewModel.configStateFlow.collect { dashboardData ->
                fragment.fanState = dashboardData.copy()
                val currentDate = ByteUtils.currentDate("dd/MM/yyyy")
                fragment.fanState?.let {
                    if (it.isHolidayModeAdded) {
                        val startDate = it.holidayModeStartDate
                        val endDate = it.holidayModeEndDate
                        // The holiday start and end dates must be non-null here, or the !! throws.
                        // If compareDate holds for mode 2 or mode 1, row 0 shows the formatted
                        // start-end range with its switch on.
                        if (ByteUtils.compareDate(
                                currentDate!!,
                                startDate!!,
                                2
                            ) || ByteUtils.compareDate(currentDate, startDate, 1)
                        ) {
                            fragment.smartSettingsAdapter.updateItem(
                                0,
                                fragment.getString(
                                    R.string.start_end,
                                    ByteUtils.formatDate(startDate),
                                    ByteUtils.formatDate(endDate!!)
                                ),
                                null,
                                switchChecked = true
                            )
                        } else if (ByteUtils.compareDate(currentDate, startDate, 3)) {
                            // This is reached only when modes 2 and 1 both fail. Mode 3 shows the
                            // same range with the switch off, and if no mode matches, row 0 keeps
                            // its previous content.
                            fragment.smartSettingsAdapter.updateItem(
                                0,
                                fragment.getString(
                                    R.string.start_end,
                                    ByteUtils.formatDate(startDate),
                                    ByteUtils.formatDate(endDate!!)
                                ),
                                null,
                                switchChecked = false
                            )
                        }
                    } else {
                        // Without holiday mode, the row's text is cleared and its switch is turned
                        // off.
                        fragment.smartSettingsAdapter.updateItem(0, null, null, switchChecked = false)
                    }
                }
                fragment.smartSettingsAdapter.updateItem(
                    1,
                    if (fragment.fanState?.fanTimerOnOffStatus == true) {
                        fragment.fanState?.fanSelectedTime
                    } else {
                        null
                    },
                    null,
                    switchChecked = fragment.fanState?.fanTimerOnOffStatus == true
                )
                fragment.fanState?.let {
                    fragment.smartSettingsAdapter.updateItem(
                        2,
                        if (it.sleepModeOnOffStatus) {
                            it.sleepSelectedTime
                        } else {
                            null
                        },
                        null,
                        switchChecked = it.sleepModeOnOffStatus
                    )
                }
                fragment.fanState?.let {
                    // Rows 3 to 5 are updated with a switch state only, and no text arguments are
                    // passed.
                    fragment.smartSettingsAdapter.updateItem(
                        3,
                        switchChecked = it.buzzerStatus
                    )
                }
                fragment.fanState?.let {
                    fragment.smartSettingsAdapter.updateItem(
                        4,
                        switchChecked = it.displayFlip
                    )
                }
                fragment.fanState?.let {
                    fragment.smartSettingsAdapter.updateItem(
                        5,
                        switchChecked = it.fanDisplayUiEnabled
                    )
                }
                Logger2.debug("BldcSmartSettingsFragment", "dashboardData = ${fragment.fanState}")
            }
        }
    }
}
