/*
 * Routes a tap to one of many screens through an integer code. The constructor pairs a target
 * object with a handler code. onClick casts view to the type that code expects, then does one of
 * three things: it closes the target (finish or dismiss), passes a holder's adapter position to a
 * stored callback, or builds and shows a selection sheet. A target that does not match its code
 * throws ClassCastException only when clicked. Codes with no branch of their own, such as 2, 3, 7
 * and 10, fall to the else branch and are cast to WiFiSettingsActivity.
 */
package app.ui.adapter

import android.view.View
import android.widget.NumberPicker
import android.widget.RadioButton
import app.dashboard.sheets.ColorPickerBottomSheetFragment
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dialog.ConfigInstructionBottomSheet
import app.dialog.MessageDialog
import app.dialog.RatingDialog
import app.fan.bldc.BldcFanSleepModeSheet
import app.inverter2.AlarmPercentageSelectedLambda
import app.inverter2.InverterSmartSettingsFragment2
import app.model.BottomSheetSelectionItem
import com.lorriro.smart.fcm.NotificationDetailsActivity
import com.lorriro.smart.view.configuration.ConfigurationActivity
import com.lorriro.smart.view.home.myproducts.edit.EditProductActivity
import com.lorriro.smart.view.scanner.ScannerActivity
import com.lorriro.smart.view.wifi.WiFiSettingsActivity
import com.lorriro.smartv2.R

/**
 * Click listener that runs one of several actions on [view], chosen by [handler].
 */
class ClickDispatcher2(
    val view: Any,
    val handler: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (handler) {
            0 -> {
                val holder = view as ScheduleSlotAdapter2.SlotViewHolder
                // The position is read at click time. It is RecyclerView.NO_POSITION (-1) when the
                // holder is no longer bound, and it is passed on unchanged.
                holder.onSwitchChange?.invoke((holder.bindingAdapterPosition))
            }
            1 -> {
                val holder = view as PlugScheduleAdapter.PlugScheduleViewHolder
                holder.onEditClick?.invoke((holder.bindingAdapterPosition))
            }
            4 -> {
                val activity = view as NotificationDetailsActivity
                activity.finish()
            }
            5 -> {
                val activity = view as ConfigurationActivity
                activity.finish()
            }
            6 -> {
                val sheet = view as ConfigInstructionBottomSheet
                sheet.dismiss()
            }
            8 -> {
                // The dialog is dismissed first, then the optional negative callback runs. With no
                // callback set, the tap only closes the dialog.
                val dialog = view as RatingDialog
                dialog.dismiss()
                dialog.onNegative?.invoke()
            }
            9 -> {
                val dialog = view as MessageDialog
                dialog.dismiss()
                dialog.onPositive?.invoke()
            }
            11 -> {
                val sheet = view as ColorPickerBottomSheetFragment
                sheet.dismiss()
            }
            12 -> {
                val sheet = view as InfoBottomSheetFragment
                sheet.dismiss()
            }
            13 -> {
                val sheet = view as BldcFanSleepModeSheet
                // Standard mode uses each picker's selected index into the sheet's lists. For
                // example, a high picker value of 2 sends highValues[2]. With no save callback,
                // the return leaves onClick at once. If neither radio button is checked, nothing
                // happens.
                if ((sheet.binding.rbStandardMode as RadioButton).isChecked) {
                    val trigger = sheet.onSaveCallback ?: return
                    trigger(
                        sheet.highValues[(sheet.binding.npHighValue as NumberPicker).value],
                        sheet.lowValues[(sheet.binding.npLowValue as NumberPicker).value]
                    )
                } else if ((sheet.binding.rbCustomMode as RadioButton).isChecked) {
                    sheet.onCustomModeCallback?.invoke()
                }
            }
            15 -> {
                val activity = view as EditProductActivity
                activity.finish()
            }
            16 -> {
                val fragment = view as InverterSmartSettingsFragment2
                // When the dashboard is not connected, the tap does nothing.
                if (fragment.cachedDashboardViewModel.isConnected()) {
                    // The view model's filter text, selection and item list are reset before the
                    // new options are assigned below.
                    fragment.advancedSettingsViewModel.filterText = fragment.getString(R.string.alarm_if_load_exceeds)
                    fragment.advancedSettingsViewModel.selectedName = null
                    fragment.advancedSettingsViewModel.items = ArrayList()
                    // Options 50% to 100%; the current load alarm is preselected, 100% when it is unset or out of range.
                    val items = (1..6).mapIndexed { i, _ ->
                        val percentValue = 50 + (i * 10)
                        val value = (50..100).let {
                            if (fragment.alarmSettings.loadAlarm in it)
                                fragment.alarmSettings.loadAlarm
                            else
                                100
                        }
                        // i runs 0..5, giving options 50, 60, ..., 100. A loadAlarm of 30 is out
                        // of range, so 100% is checked. A loadAlarm of 75 is in range but matches
                        // no option, so nothing is checked.
                        val isChecked = value == percentValue
                        BottomSheetSelectionItem(
                            id = percentValue,
                            title = "$percentValue%",
                            checked = isChecked
                        )
                    }
                    fragment.advancedSettingsViewModel.items = items
                    fragment.bottomSheetFragment.show(fragment.parentFragmentManager, null)
                    // The selection handler is set after show. Each click replaces whatever
                    // handler the sheet held before.
                    fragment.bottomSheetFragment.onItemSelected = AlarmPercentageSelectedLambda(fragment)
                }
            }
            18 -> {
                val activity = view as ScannerActivity
                activity.finish()
            }
            else -> {
                val activity = view as WiFiSettingsActivity
                activity.finish()
            }
        }
    }
}
