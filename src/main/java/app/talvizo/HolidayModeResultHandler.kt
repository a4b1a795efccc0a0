/*
 * Responds to a tapped settings item, but only when the view model reports a connection, the item
 * id is 1 and switchState is set; it then vibrates briefly and picks a holiday-mode step. If no
 * holiday mode has been added, it opens the date sheet empty. Otherwise it compares today's date
 * with the saved start date to choose one of two vgDialog setups, and each setup wires its buttons
 * to separate action objects.
 */
package app.talvizo

import app.base.BaseFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import app.model.SettingsItem
import app.util.ByteUtils

class HolidayModeResultHandler(private val fragment: TalviZoSmartTabFragment) : (SettingsItem) -> Unit {

    override fun invoke(settingsItem: SettingsItem) {
        if (fragment.dashboardViewModel.isConnected()) {
            val itemId = settingsItem.id

            if (itemId == 1 && fragment.switchState != null) {
                // Today's date as a dd/MM/yyyy string, used as the first argument of every
                // comparison below.
                val currentDate = ByteUtils.currentDate("dd/MM/yyyy")

                // The vibration runs in the fragment's lifecycleScope, so the dialog setup below
                // goes on without waiting for it.
                fragment.lifecycleScope.launch {BaseFragment.vibrateDeviceShort(fragment)
                }

                // Read again into a local so the null check below smart-casts it.
                val homeState = fragment.switchState

                if (homeState != null) {
                    if (homeState.isHolidayModeAdded) {
                        val holidayStartDate = homeState.holidayModeStartDate

                        // The last argument selects which date comparison to run
                        if (ByteUtils.compareDate(currentDate!!, holidayStartDate!!, 3)) {
                            fragment.vgDialog.run {
                                configure(
                                    title = fragment.getString(R.string.holiday_mode),
                                    message = fragment.getString(R.string.overrite_date),
                                    negativeText = fragment.getString(R.string.disable),
                                    positiveText = fragment.getString(R.string.edit),
                                    drawableRes = R.drawable.img_question_mark
                                )
                                // The left button (negative) starts the holiday mode action. The
                                // right button (Edit) opens the holiday dates.
                                this.onNegative = LaunchHolidayModeCoroutineAction(fragment)
                                this.onPositive = OpenHolidayModeSheetAction(fragment)
                                show()
                            }
                        } else if (ByteUtils.compareDate(currentDate, holidayStartDate, 2) || ByteUtils.compareDate(currentDate, holidayStartDate, 1)) {
                            fragment.vgDialog.run {
                                configure(
                                    title = fragment.getString(R.string.holiday_mode),
                                    message = fragment.getString(R.string.holiday_mode_disable_confirmation),
                                    negativeText = fragment.getString(R.string.yes),
                                    positiveText = fragment.getString(R.string.no),
                                    drawableRes = R.drawable.img_question_mark
                                )
                                // Here the negative button, labelled Yes, confirms disabling, and
                                // No only dismisses the dialog.
                                this.onNegative = HolidayModeConfirmAction(fragment)
                                this.onPositive = DismissSmartTabStateDialogAction(fragment)
                                show()
                            }
                        }

                    } else {
                        // No holiday mode has been added yet, so the sheet opens with both dates
                        // left null.
                        fragment.showHolidayModeBottomSheet(null, null)
                    }
                }
            }
        }
    }
}
