/*
 * Serves as one View.OnClickListener for many screens. The kind value picks a branch, and that
 * branch casts target to the one type it expects and acts on it, so a target of the wrong type for
 * its kind throws ClassCastException. Small branches forward the click to a callback, finish an
 * activity or dismiss a dialog. Larger branches check the loop timer and holiday mode inputs
 * before they send a device command or hand one to a callback. Any kind not matched, such as 1, 6,
 * 12, 14 or 17, falls through to the TimerDialog branch.
 */
package app.ui.click

import app.ble.BleCommand
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.PlugDashboardViewModel.Companion.to2Digits
import app.dialog.ImageSourceDialog
import app.dialog.LoopTimerPickerFragment
import app.dialog.SnackbarDialog
import app.stabilizer.TimerDialog
import app.ui.adapter.HeaterScheduleAdapter
import app.ui.adapter.PlugScheduleAdapter
import app.ui.adapter.ScheduledSlotAdapter
import app.ui.adapter.SmartSwitchAdapter
import com.lorriro.smart.fcm.NotificationDetailsActivity
import com.lorriro.smart.view.configuration.CrmSubmissionActivity
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity
import com.lorriro.smart.view.home.profile.EditProfileFragment
import com.lorriro.smart.view.plug.PlugLoopTimerFragment
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import com.lorriro.smartv2.R
import app.util.ByteUtils
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.navigation.fragment.findNavController
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * target has no type here; its real class depends on kind, so the two must always be supplied as a
 * matching pair.
 */
class ClickHandler(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> {
                val holder = target as HeaterScheduleAdapter.ScheduleViewHolder
                // The ?. call does nothing when no callback is set, and bindingAdapterPosition is
                // read at click time, so a row that has moved reports where it is now.
                holder.onSlotClick?.invoke(holder.bindingAdapterPosition)
            }
            3 -> {
                val holder = target as PlugScheduleAdapter.PlugScheduleViewHolder
                holder.onSwitchClick?.invoke(holder.bindingAdapterPosition)
            }
            4 -> {
                val holder = target as SmartSwitchAdapter.TimerViewHolder
                // Passes a fixed 2 and the clicked view's selected state, not an adapter position.
                holder.onToggle?.invoke(2, v.isSelected)
            }
            5 -> {
                val holder = target as ScheduledSlotAdapter.ScheduledSlotViewHolder
                holder.onToggleClick?.invoke(holder.bindingAdapterPosition)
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
                // dismiss is called before onClose, so the callback runs after the dismiss
                // request.
                dialog.dismiss()
                dialog.onClose?.invoke()
            }

            13 -> {
                val activity = target as AddProductActivity
                activity.finishIfAtRoot()
            }

            15 -> {
                val fragment = target as EditProfileFragment
                // When isCountryUnchanged() is false, only the snackbar is shown and the return
                // skips the phone and email navigation.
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
                // The mobile change is required whenever isIndia() is false; this flag, together
                // with the user's mobile and its verified state, decides the validation state
                // passed on.
                val isMobileChangeRequired = !fragment.viewModel.isIndia()
                val validationState = EditProfileFragment.getValidationState(user.mobile, user.mobileVerified, isMobileChangeRequired)
                val changeEntity = 1

                fragment.navigateToChangePhoneEmail(changeEntity, validationState)
            }
            16 -> {
                val fragment = target as PlugLoopTimerFragment


                // The loop mode is compared with resource strings, so it must equal one of these
                // two texts exactly; any other value makes the click do nothing.
                if (fragment.loopMode == fragment.getString(R.string.loop_timer_repeat)) {
                    val adapter = fragment.loopTimerAdapter
                    val item = adapter.items[0]
                    // A duration of 0 hours and 0 minutes is rejected with an error, and nothing
                    // is sent.
                    if(item.hours == 0 && item.minutes == 0){
                        fragment.showSetTimeError()
                    } else {
                        // Repeat mode uses only the first item, sends it with the caps_on text and
                        // then navigates back.
                        fragment.sharedViewModel().sendScheduleCommand(item, fragment.getString(R.string.caps_on))
                        fragment.findNavController().navigateUp()
                    }
                } else if (fragment.loopMode == fragment.getString(R.string.loop_timer_alternate)) {
                    // Alternate mode reads item 0 as the on duration and item 1 as the off
                    // duration, so the adapter must hold at least two items.
                    val onItem = fragment.loopTimerAdapter.items[0]
                    val offItem = fragment.loopTimerAdapter.items[1]

                    // If either duration is zero, the error is shown and nothing is sent.
                    if((onItem.hours == 0 && onItem.minutes == 0) || (offItem.hours == 0 && offItem.minutes == 0)){
                        fragment.showSetTimeError()
                    } else {
                        val viewModel = fragment.sharedViewModel()

                        // On and off durations appended to the loop timer command
                        val command = "VG302:10" +
                            onItem.hours.to2Digits() +
                            onItem.minutes.to2Digits() +
                            offItem.hours.to2Digits() +
                            offItem.minutes.to2Digits()

                        // The argument is parsed back out of the command just built, so the loop
                        // timer state updated here matches what is sent next with code 2010.
                        val detail = BaseDashboardViewModel.parseCommandArgumentFromResponse(command)

                        viewModel.updateLoopTimer(detail)
                        viewModel.sendCommand(BleCommand(2010, command))

                        // Code 1003 is registered only after the command is queued, and the
                        // navigation back comes last.
                        viewModel.addSavingDisabledCommand(1003)

                        fragment.findNavController().navigateUp()
                    }
                }

            }

            18 -> {
                val fragment = target as HolidayModeBottomSheetFragment
                var startDateStr = fragment.binding.etStartDate.text.toString()
                var endDateStr = fragment.binding.etEndDate.text.toString()


                // Both dates are parsed as dd/MM/yyyy. Today's date is formatted and then parsed
                // back through the same pattern, so endDate2 holds today at midnight and the
                // checks compare whole days.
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

                // Only the first failing check shows a message, in this order: empty start, empty
                // end, end before start, start before today, end before today. before() is strict,
                // so a start equal to the end, or equal to today, passes.
                if (startDateStr.isEmpty()) {
                    SnackbarDialog.showMessage(
                        fragment.requireActivity(),
                        fragment.getString(R.string.select_start_date)
                    )
                } else if (endDateStr.isEmpty()) {
                    SnackbarDialog.showMessage(
                        fragment.requireActivity(),
                        fragment.getString(R.string.select_end_date)
                    )
                } else if (endDate?.before(startDate)!!) {
                    SnackbarDialog.showMessage(
                        fragment.requireActivity(),
                        fragment.getString(R.string.select_valid_date)
                    )
                } else if (startDate?.before(endDate2)!!) {
                    SnackbarDialog.showMessage(
                        fragment.requireActivity(),
                        fragment.getString(R.string.start_date_lesser)
                    )
                } else if (endDate!!.before(endDate2)) {
                    SnackbarDialog.showMessage(
                        fragment.requireActivity(),
                        fragment.getString(R.string.end_date_lesser)
                    )
                } else {
                    // Both texts are read again from the fields just before the command is built.
                    startDateStr = fragment.binding.etStartDate.text.toString()
                    endDateStr = fragment.binding.etEndDate.text.toString()

                    var startDateValue = ByteUtils.toCommandDate(startDateStr)
                    var endDateValue = ByteUtils.toCommandDate(endDateStr)

                    // The slashes are stripped from each toCommandDate result before it is placed
                    // in the command.
                    startDateValue = startDateValue?.replace("/", "")
                    endDateValue = endDateValue?.replace("/", "")


                    // The command is the fixed prefix, then the start value followed by 000000,
                    // then the end value followed by 235900.
                    val stringBuilder =
                        "VG273:1" + (startDateValue + "000000") + (endDateValue + "235900")

                    // The callback receives the built command and both field texts, and it runs
                    // before the sheet is dismissed.
                    fragment.onDateSelected?.invoke(stringBuilder, startDateStr, endDateStr)
                    fragment.dismiss()
                }

            }
            else -> {
                // Fallback for every kind not matched above: it dismisses the wrapped dialog and
                // then calls onTimerFinished if one is set.
                val dialog = target as TimerDialog
                dialog.dialog.dismiss()
                dialog.onTimerFinished?.invoke( )
            }
        }
    }

}
