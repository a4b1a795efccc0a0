/*
 * Keeps the settings list in step with the dashboard state. While the fragment's lifecycle is at
 * least STARTED, it collects dashboardState and rewrites rows 0 to 4 of settingsAdapter for each
 * emission: holiday mode, itds, power-on state, loop timer and child lock. The holiday-mode check
 * also pushes a connected flag back into dashboardViewModel, so row 0's switch and that flag are
 * set together.
 */
package app.plug.ui

import androidx.lifecycle.whenStarted
import com.lorriro.smartv2.R
import app.util.ByteUtils

suspend fun PlugSmartTabFragment.collectStates() {
        whenStarted {
            dashboardViewModel.dashboardState.collect { state ->
                helperSheet = state.copy()
                val currentDate =
                    ByteUtils.currentDate("dd/MM/yyyy")
                helperSheet?.let { settings ->
                    if (settings.isHolidayModeAdded) {
                        // An added holiday mode requires a start date, and a null one throws here;
                        // the end date is only unwrapped in the branches that display it.
                        val holidayStartTime = settings.holidayModeStartDate!!
                        val holidayEndTime = settings.holidayModeEndDate
                        // compareDate is tried with modes 2 and 1 first and mode 3 second; if none
                        // matches, row 0 and the connected flag keep their previous values.
                        if (ByteUtils.compareDate(
                                currentDate!!,
                                holidayStartTime,
                                2
                            ) ||
                            ByteUtils.compareDate(
                                currentDate,
                                holidayStartTime,
                                1
                            )
                        ) {
                            settingsAdapter.updateItem(
                                0,
                                getString(
                                    R.string.start_end,
                                    ByteUtils.formatDate(holidayStartTime),
                                    ByteUtils.formatDate(holidayEndTime!!)
                                ),
                                null,
                                switchChecked = settings.isHolidayModeAdded
                            )
                            dashboardViewModel.setConnectedFlag(true)
                        } else if (ByteUtils.compareDate(
                                currentDate,
                                holidayStartTime,
                                3
                            )
                        ) {
                                // Same start–end range text as the branch above, but the switch
                                // and the connected flag are both turned off.
                                settingsAdapter.updateItem(
                                    0,
                                    getString(
                                        R.string.start_end,
                                        ByteUtils.formatDate(holidayStartTime),
                                        ByteUtils.formatDate(holidayEndTime!!)
                                    ),
                                    null,
                                    switchChecked = false
                                )
                                dashboardViewModel.setConnectedFlag(false)

                        }
                    } else {
                        // Without holiday mode, only the switch is cleared and the flag dropped;
                        // no date range text is passed for row 0.
                        settingsAdapter.updateItem(0, switchChecked = false)
                        dashboardViewModel.setConnectedFlag(false)
                    }
                }

                helperSheet?.let {
                    // Row 1 mirrors itds.
                    settingsAdapter.updateItem(1, switchChecked = it.itds)
                }

                helperSheet?.let { settings ->

                    val powerOnState = when (settings.powerOnState) {
                        // Codes 0, 1 and 2 pick the off, on or last-state label; any other code
                        // leaves row 2 with an empty string.
                        0 -> getString(R.string.power_on_state_off)
                        1 -> getString(R.string.power_on_state_on)
                        2 -> getString(R.string.power_on_state_last_state)
                        else -> ""
                    }

                    // Row 2 is a value row, so its switch is always passed as false.
                    settingsAdapter.updateItem(2, powerOnState, switchChecked = false)
                }

                helperSheet?.let { settings ->
                    val isDeviceRepeat = settings.isRepeatMode
                    val isLoopTimerOnChecked = settings.isLoopTimerOn
                    var loopTitle: String? = null
                    var loopDescription: String? = null
                    // The title is filled only when the loop timer is on, and durationOnOrOff
                    // doubles as row 3's switch state.
                    val durationOnOrOff = when {
                        isLoopTimerOnChecked -> {
                            val repeatAlternate =
                                if (isDeviceRepeat) getString(R.string.loop_timer_repeat) else getString(
                                    R.string.loop_timer_alternate
                                )
                            loopTitle =
                                getString(R.string.plug_loop_timer_mode, repeatAlternate)
                                    .uppercase()
                            true
                        }
                        else -> {
                            false
                        }
                    }
                    val offMinutes = settings.offMinutes
                    val offHours = settings.offHour
                    val onMinutes = settings.onMinutes
                    val onHours = settings.onHour

                    // With the loop timer off, title and description both stay null.
                    if (durationOnOrOff) {
                        // Alternate mode shows both durations. Repeat mode pairs the OFF label
                        // with the on-duration while the plug is on, otherwise the ON label with
                        // the off-duration. Example: repeat, power on, onHour 0, onMinutes 30
                        // gives plug_loop_timer_repeat with OFF, 0, 30; with both on values 0 the
                        // description is null.
                        loopDescription = when {
                            !isDeviceRepeat -> {
                                getString(
                                    R.string.plug_loop_timer_alternate,
                                    onHours,
                                    onMinutes,
                                    offHours,
                                    offMinutes
                                )
                            }
                            settings.isPowerOn -> {
                                if (onHours > 0 || onMinutes > 0) {
                                    getString(
                                        R.string.plug_loop_timer_repeat,
                                        getString(R.string.caps_off),
                                        onHours,
                                        onMinutes
                                    )
                                } else {
                                    null
                                }
                            }
                            else -> {
                                if (offHours > 0 || offMinutes > 0) {
                                    getString(
                                        R.string.plug_loop_timer_repeat,
                                        getString(R.string.caps_on),
                                        offHours,
                                        offMinutes
                                    )
                                } else {
                                    null
                                }
                            }
                        }
                    }
                    settingsAdapter.updateItem(3, loopTitle, loopDescription, durationOnOrOff)
                }

                // Row 4's switch mirrors isChildLockOn from the copied state.
                settingsAdapter.updateItem(4, switchChecked = helperSheet?.isChildLockOn!!)
            }
        }
    }
