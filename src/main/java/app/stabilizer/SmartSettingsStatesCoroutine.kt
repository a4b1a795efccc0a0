/*
 * While the fragment is at least started, it collects dashboard state and mirrors each emission
 * into the settings screen. Each value is copied into fragment.settings and the progress dialog is
 * dismissed. Adapter row 1 (holiday mode), row 2 (sleep mode) and the brightness seek bar are then
 * refreshed. Pending actions are cleared last, so they are cleared once per emission.
 */
package app.stabilizer

import android.widget.SeekBar
import androidx.lifecycle.whenStarted
import app.util.ByteUtils
import com.lorriro.smartv2.R

class SmartSettingsStatesCoroutine constructor(val fragment: StabilizerSmartSettingsFragment) {
    suspend fun run() {
        fragment.whenStarted {
            fragment.dashboardViewModel.dashboardStateView.collect { data ->
                fragment.settings = data.copy()
                fragment.progressDialog.dismiss()
                // The date is formatted as day/month/year for compareDate; it and both holiday
                // dates must be non-null whenever holiday mode is added, or the !! operators below
                // throw.
                val today: String? = ByteUtils.currentDate("dd/MM/yyyy")
                fragment.smartSettingsAdapter.apply {
                    fragment.settings?.apply {
                        if (isHolidayModeAdded) {
                            // Row 1 shows the date range with the switch on when compareDate
                            // returns true in mode 2 or mode 1. It shows the range with the switch
                            // off when only mode 3 is true. If none of the three is true, row 1
                            // and the active flag are left as they were.
                            val compareWithStartDate = ByteUtils.compareDate(today!!, holidayModeStartDate!!, 2)
                            if (compareWithStartDate || ByteUtils.compareDate(today,
                                    holidayModeStartDate!!,
                                    1
                                )
                            ) {
                                updateItem(1,
                                    fragment.getString(R.string.start_end,
                                        ByteUtils.formatDate(holidayModeStartDate!!),
                                        ByteUtils.formatDate(holidayModeEndDate!!)),
                                    null,
                                    switchChecked = isHolidayModeAdded
                                )
                                // The view model's holiday-active flag follows the row 1 switch in
                                // each branch.
                                fragment.dashboardViewModel.setHolidayModeActive(true)
                            } else if (ByteUtils.compareDate(today, holidayModeStartDate!!, 3)) {
                                updateItem(1,
                                    fragment.getString(R.string.start_end,
                                        ByteUtils.formatDate(holidayModeStartDate!!),
                                        ByteUtils.formatDate(holidayModeEndDate!!)),
                                    null,
                                    switchChecked = false
                                )
                                fragment.dashboardViewModel.setHolidayModeActive(false)
                            }
                        } else {
                            // Without holiday mode, only the switch is set, and it is turned off.
                            updateItem(1, switchChecked = false)
                            fragment.dashboardViewModel.setHolidayModeActive(false)
                        }
                    }
                    // Brightness is applied only when present; the layout's iconView must be a
                    // SeekBar.
                    fragment.settings?.displayBrightness?.let { (fragment.binding.iconView as SeekBar).setProgress(it) }
                    fragment.settings?.apply {
                        // With sleep mode on, row 2 shows the max temperature, so a value of 28 is
                        // formatted into sleep_mode_max_temp as "28"; with it off, no text is
                        // passed.
                        if (sleepMode) updateItem(2,
                            fragment.getString(R.string.sleep_mode_max_temp, "$sleepModeMaxTemp"),
                            null,
                            switchChecked = sleepMode)
                        else updateItem(2, null, null, switchChecked = sleepMode)
                    }
                }
                // Runs after the adapter updates for every emission.
                fragment.clearPendingActions()
            }
        }
    }
}
