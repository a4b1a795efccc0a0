/*
 * Routes clicks from many unrelated screens, dialogs and list rows through one listener. The kind
 * passed at construction picks a branch, which casts target to the type that branch expects. The
 * branch then fires that object's callbacks, dismisses it, navigates or opens a sheet. A kind that
 * does not match its target's type makes the cast throw ClassCastException at click time, and any
 * kind outside 0 to 23 falls to the last branch.
 */
package app.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TimePicker
import app.dashboard.plug.OnboardingFragment
import app.dashboard.sheets.ColorPickerBottomSheetFragment
import app.dashboard3.DemoStabilizerOnboardingFragment
import app.dialog.ConnectivityDialog
import app.dialog.MessageDialog
import app.dialog.TimePickerDialogFragment
import app.dialog.TimePickerFragment
import app.inverter2.InverterSmartSettingsFragment2
import app.plug.PlugDashboardData
import app.product.ui.IrisSnackbarShower
import app.product.ui.SsidTextSetter
import app.stabilizer.EditTextSetter
import app.stabilizer.StabilizerResetRemoteFragment
import app.stabilizer.TimerDialog
import app.wifi.coroutines.SnackbarMessageHandler
import app.wifi.coroutines.SsidTextSetter2
import com.lorriro.smart.view.configuration.IrisConfigurationFragment
import com.lorriro.smart.view.fan.imagina.ImaginaDashboardActivity
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.more.calculator.CalculatorActivity
import com.lorriro.smart.view.home.profile.UserAssistanceActivity
import com.lorriro.smart.view.home.support.CreateRequestStep3Fragment
import com.lorriro.smart.view.plug.PlugEnergyMonitoringFragment
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderActivity
import com.lorriro.smart.view.wifi.WiFiSettingsVeranoIrisFragment
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoPlugDashboardViewModel
import demo.viewmodel.dashboard.DeviceControlViewModel
import java.util.Calendar
import java.util.Locale

// Shared click listener; [kind] selects which screen or view holder [target] is and what the click does.
class ClickDispatchListener2(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Kinds 0, 1, 3 and 4 report the row's adapter position read at click time, not at
                // bind time, so a row that has moved since binding reports where it is now.
                val vh = target as ScheduleSlotAdapter2.SlotViewHolder
                vh.onEditClick?.invoke(vh.adapterPosition)
            }
            1 -> {
                val vh = target as ScheduleSlotAdapter.ScheduleSlotViewHolder
                vh.onEdit?.invoke(vh.adapterPosition)
            }
            2 -> {
                val vh = target as SmartSwitchAdapter.TimerViewHolder
                // The first argument is the same fixed value for every timer row, and the second
                // is the clicked view's selected state.
                vh.onToggle?.invoke(6, v.isSelected)
            }
            3 -> {
                val vh = target as ScheduledSlotAdapter.ScheduledSlotViewHolder
                vh.onDeleteClick?.invoke(vh.adapterPosition)
            }
            4 -> {
                val vh = target as HeaterScheduleAdapter2.ScheduleViewHolder
                vh.onToggleClick?.invoke(vh.adapterPosition)
            }
            5 -> {
                val obj = target as OnboardingFragment
                // Kinds 5 and 6 stop the running coach mark and clear the visibility flag before
                // telling the view model. The view model must be the demo type, or the cast
                // throws.
                obj.coachMark?.stop()
                obj.coachMarkVisible = false
                val vm = obj.viewModel as DemoPlugDashboardViewModel
                vm.resetPlugDashboardState()
            }
            6 -> {
                val obj = target as DemoStabilizerOnboardingFragment
                obj.coachMarkHelper?.stop()
                obj.coachMarkVisible = false
                val vm = obj.viewModel as DeviceControlViewModel
                vm.dismissCoachmark()
            }
            7 -> {
                val obj = target as IrisConfigurationFragment
                // The isAdded check keeps a second tap from showing the same sheet twice. Both
                // callbacks are assigned on every show, before the sheet appears.
                if (!obj.ssidPickerBottomSheetFragment.isAdded) {
                    obj.ssidPickerBottomSheetFragment
                    obj.ssidPickerBottomSheetFragment.onSsidSelected = SsidTextSetter(obj)
                    obj.ssidPickerBottomSheetFragment.onError = IrisSnackbarShower(obj)
                    obj.ssidPickerBottomSheetFragment.show(obj.parentFragmentManager, null)
                }
            }
            8 -> {
                val obj = target as ConnectivityDialog
                val cb = obj.binding.box
                // Forwards the checkbox's current checked state, and the cast throws if box is not
                // a CheckBox.
                obj.onWifiDirectSelected?.invoke((cb as CheckBox).isChecked)
            }
            9 -> {
                val obj = target as MessageDialog
                // The dialog is dismissed before the negative callback runs.
                obj.dismiss()
                obj.onNegative?.invoke()
            }
            10 -> {
                val obj = target as TimePickerFragment
                val tp = obj.binding.timePicker
                val hour = (tp as TimePicker).hour
                val minute = (obj.binding.timePicker as TimePicker).minute
                // Converts the picker's 24-hour value to a 12-hour string. Hour 0 gives 12 AM,
                // hour 12 gives 12 PM, and hour 13 with minute 5 gives "1:05 PM".
                val amPm = if (hour >= 12) "PM" else "AM"
                val displayHour = hour % 12
                val hh = if (displayHour == 0) 12 else displayHour
                // Pads minutes to two digits, so 5 becomes "05".
                val mm: String = java.lang.String.format("%02d", minute)
                val time = "$hh:$mm $amPm"
                obj.onTimeSelected?.invoke(time)
                // The stored selection is cleared to empty and -1 only after the callback has
                // received the time, and before the dialog is dismissed.
                obj.selectedAmPm = ""
                obj.selectedHour = -1
                obj.selectedMinute = -1
                obj.dismiss()
            }
            11 -> {
                val obj = target as TimePickerDialogFragment
                obj.dismiss()
            }
            12 -> {
                val obj = target as ColorPickerBottomSheetFragment
                obj.dismiss()
            }
            13 -> {
                val obj = target as ImaginaDashboardActivity
                // Goes through the back dispatcher so any registered back callbacks run, instead
                // of finishing the activity directly.
                obj.onBackPressedDispatcher.onBackPressed()
            }
            14 -> {
                val obj = target as HomeActivity
                obj.navController.navigateUp()
            }
            15 -> {
                val obj = target as CalculatorActivity
                val nav = obj.navController
                // navigateUp returns false when there is nothing left to pop, and the activity is
                // then closed.
                val r = nav.navigateUp()
                if (!r) {
                    obj.finish()
                }
            }
            16 -> {
                val obj = target as UserAssistanceActivity
                val nav = obj.navController
                val r = nav.navigateUp()
                if (!r) {
                    obj.finish()
                }
            }
            17 -> {
                val obj = target as CreateRequestStep3Fragment
                obj.navigate(R.id.action_create_request_step_3_fragment_to_submit_request_fragment)
            }
            18 -> {
                val obj = target as InverterSmartSettingsFragment2
                obj.showAlarmInfo(0)
            }
            19 -> {
                val obj = target as PlugEnergyMonitoringFragment
                val currentDate = Calendar.getInstance().getTime()
                val sdf = java.text.SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
                val formattedCurrentDate = sdf.format(currentDate)
                // The current state is cast to PlugDashboardData, so this throws if the state
                // holds any other type.
                val nullableDate = obj.dashboardViewModel.dashboardStateReadOnly.value as PlugDashboardData
                val installationDateString = nullableDate.installationDate
                // The reset dialog gets a start date and today's date, both as dd/MM/yyyy text.
                // The start is the last energy sync date when one is set, otherwise the
                // installation date converted from yyyyMMdd. With no installation date, nothing is
                // shown.
                if (installationDateString != null) {
                    val tmpSdf = java.text.SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
                    val tmpDate = tmpSdf.parse(installationDateString)
                    val displayFormat = java.text.SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
                    val formattedInstallationDate = displayFormat.format(tmpDate)
                    // Throws if device info has not been loaded, and the parse above throws
                    // ParseException on a malformed installation date.
                    val dinfo = obj.dashboardViewModel.deviceInfo!!
                    val lastEnergySyncDate = dinfo.lastEnergySyncDate
                    if (lastEnergySyncDate.isNullOrEmpty()) {
                        if (formattedCurrentDate != null) {
                            obj.showResetDialog(formattedInstallationDate, formattedCurrentDate)
                        }
                    } else {
                        if (formattedCurrentDate != null) {
                            // The sync date is passed on as stored, without the reformatting
                            // applied to the installation date.
                            obj.showResetDialog(lastEnergySyncDate, formattedCurrentDate)
                        }
                    }
                }
            }
            20 -> {
                val obj = target as HolidayModeBottomSheetFragment
                val endEd = obj.binding.etEndDate
                val picker = obj.vgDatePickerDialog
                // The chosen date is written into the end-date field through EditTextSetter.
                picker.showPicker(EditTextSetter(endEd), false, true, true)
            }
            21 -> {
                val obj = target as StabilizerAcFilterReminderActivity
                obj.finish()
            }
            22 -> {
                val obj = target as TimerDialog
                // Only the callback runs here, and this branch does not dismiss the dialog.
                obj.onPositiveClick?.invoke()
            }
            23 -> {
                val obj = target as StabilizerResetRemoteFragment
                obj.dismiss()
            }
            else -> {
                val obj = target as WiFiSettingsVeranoIrisFragment
                // Fails early when the picker sheet has not been set up yet.
                obj.secureOptionSheet
                val sheet = obj.secureOptionSheet
                // Both callbacks are assigned before show, so they are in place once the sheet
                // appears.
                sheet.onSsidSelected = SsidTextSetter2(obj)
                sheet.onError = SnackbarMessageHandler(obj)
                sheet.show(obj.parentFragmentManager, null)
            }
        }
    }
}
