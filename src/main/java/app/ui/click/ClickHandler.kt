package app.ui.click

import app.base.BaseActivity
import app.ble.BleCommand
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.PlugDashboardViewModel
import app.dialog.ImageSourceDialog
import app.dialog.LoopTimerPickerFragment
import app.dialog.SnackbarDialog
import app.hilt.fragment.InjectableFragmentB
import app.model.BottomSheetSelectionItem
import app.service.LocaleHelperHolder
import app.stabilizer.ApplyItemToBindingAction
import app.stabilizer.DurationSelectionFragment
import app.stabilizer.TimerDialog
import app.ui.adapter.HeaterScheduleAdapter
import app.ui.adapter.PlugScheduleAdapter
import app.ui.adapter.ScheduledSlotAdapter
import app.ui.adapter.SmartSwitchAdapter
import click.v_2
import com.lorriro.smart.fcm.NotificationDetailsActivity
import com.lorriro.smart.view.configuration.CrmSubmissionActivity
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity
import com.lorriro.smart.view.home.profile.ContactUsFragment
import com.lorriro.smart.view.home.profile.EditProfileFragment
import com.lorriro.smart.view.plug.PlugLoopTimerFragment
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import com.lorriro.smartv2.R
import app.util.ByteUtils
import android.content.Intent
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.navigation.fragment.findNavController
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * One listener for many screens. kind picks both the type target is cast to and the action; any
 * kind not listed casts target to TimerDialog.
 */
class ClickHandler(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> {
                val field = target as v_2
                // The caret is read before the transformation method is swapped and put back after
                // it, so switching masking keeps the caret in place. Nothing happens when field.f
                // is null.
                val cursorPosition = field.f?.selectionEnd ?: return
                if (field.f?.transformationMethod is PasswordTransformationMethod) {
                    field.f?.transformationMethod = null
                } else {
                    field.f?.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                if (cursorPosition >= 0) {
                    field.f?.setSelection(cursorPosition)
                }
                field.q()
            }
            2 -> {
                val holder = target as HeaterScheduleAdapter.ScheduleViewHolder
                holder.onSlotClick?.invoke(holder.bindingAdapterPosition)
            }
            3 -> {
                val holder = target as PlugScheduleAdapter.PlugScheduleViewHolder
                holder.onSwitchClick?.invoke(holder.bindingAdapterPosition)
            }
            4 -> {
                val holder = target as SmartSwitchAdapter.TimerViewHolder
                holder.onToggle?.invoke(2, v.isSelected)
            }
            5 -> {
                val holder = target as ScheduledSlotAdapter.ScheduledSlotViewHolder
                holder.onToggleClick?.invoke(holder.bindingAdapterPosition)
            }
            6 -> {
                val fragment = target as InjectableFragmentB
                fragment.activeTimer?.cancel()
                fragment.isTimerRunning = false
                // The timer is cancelled and its flag cleared before the dashboard state is reset.
                fragment.viewModel.resetPumpDashboardState()
            }
            7 -> {
                val activity = target as NotificationDetailsActivity
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.url)))
            }
            8 -> {
                val activity = target as CrmSubmissionActivity
                activity.finish()
            }
            9 -> {
                val dialog = target as ImageSourceDialog
                dialog.onCameraSelected?.invoke()
            }
            10 -> {
                val fragment = target as LoopTimerPickerFragment
                fragment.dismiss()
            }
            11 -> {
                val dialog = target as SnackbarDialog
                // The dialog is dismissed before onClose runs.
                dialog.dismiss()
                dialog.onClose?.invoke()
            }

            12 -> {
                val activity = target as HomeActivity
                BaseActivity.navigateWithSlide(
                    activity,
                    activity.getNavController(),
                    R.id.action_navigation_profile_to_profileSettingsFragment
                )
            }

            13 -> {
                val activity = target as AddProductActivity
                activity.finishIfAtRoot()
            }

            14 -> {
                val fragment = target as ContactUsFragment
                LocaleHelperHolder.LocaleHelper.openWebPage(
                    fragment.requireContext(),
                    "https://drive.google.com/open?id=1GPJTgrd64qUilChS8ZDZAjmw2mg&usp=sharing"
                )
            }

            15 -> {
                val fragment = target as EditProfileFragment
                // While the country differs from the saved one, only a snackbar is shown and the
                // phone change screen is not opened.
                if (!fragment.isCountryUnchanged()) {
                    val title = fragment.getString(R.string.update_country_first)
                    val message = fragment.getString(R.string.update_country_first_desc)

                    fragment.showSnackbar(
                        title,
                        message,
                        false
                    )
                    return
                }
                val user = fragment.user
                val isMobileChangeRequired = !fragment.getViewModel().hasVerifiedMobile()
                val validationState = EditProfileFragment.getValidationState(user.mobile, user.mobileVerified, isMobileChangeRequired)
                val changeEntity = 1

                fragment.navigateToChangePhoneEmail(changeEntity, validationState)
            }


            16 -> {
                val fragment = target as PlugLoopTimerFragment


                // loopMode is compared with localized resource strings, so it must hold text from
                // the same resources. Repeat mode reads only the first adapter item. Alternate
                // mode reads the first two as the on and off durations. A duration of 0 h 0 min
                // shows an error and keeps the screen open.
                if (fragment.loopMode == fragment.getString(R.string.loop_timer_repeat)) {
                    val adapter = fragment.getLoopTimerAdapter()
                    val item = adapter.items[0]
                    if(item.hours == 0 && item.minutes == 0){
                        fragment.showSetTimeError()
                    } else {
                        fragment.dashboardViewModel.sendScheduleCommand(item, fragment.getString(R.string.caps_on))
                        fragment.findNavController().navigateUp()
                    }
                } else if (fragment.loopMode == fragment.getString(R.string.loop_timer_alternate)) {
                    val onItem = fragment.getLoopTimerAdapter().items[0]
                    val offItem = fragment.getLoopTimerAdapter().items[1]

                    if((onItem.hours == 0 && onItem.minutes == 0) || (offItem.hours == 0 && offItem.minutes == 0)){
                        fragment.showSetTimeError()
                    } else {
                        val viewModel = fragment.dashboardViewModel

                        // On and off durations appended to the loop timer command
                        val command = "VG302:10" +
                            PlugDashboardViewModel.formatTimeValue(onItem.hours) +
                            PlugDashboardViewModel.formatTimeValue(onItem.minutes) +
                            PlugDashboardViewModel.formatTimeValue(offItem.hours) +
                            PlugDashboardViewModel.formatTimeValue(offItem.minutes)

                        // The local schedule is updated from the same string that is sent, so both
                        // hold the same durations.
                        val detail = BaseDashboardViewModel.parseCommandArgument(command)

                        viewModel.updateSchedule(detail)
                        viewModel.sendCommand(BleCommand(2010, command))

                        viewModel.addSavingDisabledCommand(1003)

                        fragment.findNavController().navigateUp()
                    }
                }

            }

            17 -> {
                val fragment = target as DurationSelectionFragment
                fragment.viewModel.value.filterText =
                    fragment.getString(R.string.select_duration)
                val items = ArrayList<BottomSheetSelectionItem>()

                for (durationHours in fragment.durationOptions) {
                    val itemText = fragment.formatDuration(durationHours)
                    // The id is the duration in tenths of an hour, truncated: 1.5 gives 15 and
                    // 2.25 gives 22. durationLimit is compared against it, so it must use the same
                    // unit.
                    val itemId = (durationHours.toFloat() * 10).toInt()
                    val isSelected = fragment.durationLimit != null && itemId == fragment.durationLimit

                    items.add(
                        BottomSheetSelectionItem(
                            id = itemId,
                            text = itemText,
                            isSelected = isSelected
                        )
                    )
                }
                fragment.viewModel.value.items = items

                // The selection action is set before the sheet is shown.
                fragment.bottomSheetFragment.selectionAction = ApplyItemToBindingAction(fragment)
                fragment.bottomSheetFragment.n0(fragment.q(), null)
            }
            18 -> {
                val fragment = target as HolidayModeBottomSheetFragment
                var startDateStr = fragment.binding.etStartDate.text.toString()
                var endDateStr = fragment.binding.etEndDate.text.toString()


                // Today is formatted and then parsed back with the same pattern, which drops the
                // time of day. A start or end of today is therefore not before today.
                val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                val currentDate = Calendar.getInstance().time

                val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
                val formattedCurrentDate: String = dateFormat.format(currentDate)

                // A failed parse leaves that date and the ones after it null
                var startDate: Date? = null
                var endDate: Date? = null
                var endDate2: Date? = null
                try {
                    startDate = sdf.parse(startDateStr)
                    endDate = sdf.parse(endDateStr)
                    endDate2 = sdf.parse(formattedCurrentDate)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The empty checks must come first, because a blank field fails to parse and
                // leaves its date null.
                if (startDateStr.isEmpty()) {
                    SnackbarDialog.showMessage(
                        fragment.p0(),
                        fragment.getString(R.string.select_start_date)
                    )
                } else if (endDateStr.isEmpty()) {
                    SnackbarDialog.showMessage(
                        fragment.p0(),
                        fragment.getString(R.string.select_end_date)
                    )
                } else if (endDate?.before(startDate)!!) {
                    SnackbarDialog.showMessage(
                        fragment.p0(),
                        fragment.getString(R.string.select_valid_date)
                    )
                } else if (startDate?.before(endDate2)!!) {
                    SnackbarDialog.showMessage(
                        fragment.p0(),
                        fragment.getString(R.string.start_date_lesser)
                    )
                } else if (endDate!!.before(endDate2)) {
                    SnackbarDialog.showMessage(
                        fragment.p0(),
                        fragment.getString(R.string.end_date_lesser)
                    )
                } else {
                    startDateStr = fragment.binding.etStartDate.text.toString()
                    endDateStr = fragment.binding.etEndDate.text.toString()

                    var startDateValue = ByteUtils.toCommandDate(startDateStr)
                    var endDateValue = ByteUtils.toCommandDate(endDateStr)

                    // toCommandDate may return null, so both replaces use safe calls.
                    startDateValue = startDateValue?.replace("/", "")
                    endDateValue = endDateValue?.replace("/", "")


                    // The start date gets 000000 appended and the end date 235900.
                    val stringBuilder =
                        "VG273:1" + (startDateValue + "000000") + (endDateValue + "235900")

                    // The listener receives the built command together with the raw field texts.
                    fragment.onDateSelected?.invoke(stringBuilder, startDateStr, endDateStr)
                    fragment.dismiss()
                }

            }
            else -> {
                val dialog = target as TimerDialog
                dialog.dialog.dismiss()
                dialog.onTimerFinished?.invoke( )
            }
        }
    }

}
