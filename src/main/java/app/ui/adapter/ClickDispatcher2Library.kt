/*
 * Runs one of several click actions, chosen by handler, and casts view to the screen, dialog or
 * holder type that branch expects. A handler with no branch does nothing. Each branch touches only
 * that one object's members, so handler and view must be passed as a matching pair, or the cast
 * throws ClassCastException.
 */
package app.ui.adapter

import android.view.View
import app.dialog.ConnectivityDialog
import app.dialog.TimePickerFragment
import app.fan.imagina.FanGroupNameUpdater
import app.fragments.TutorialFragment
import app.inverter2.SolarUtilizationFragment
import app.model.BottomSheetSelectionItem
import app.wifi.coroutines.SsidPickerBottomSheet
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment
import com.lorriro.smartv2.R

/**
 * The branches of [ClickDispatcher2] that no caller constructs, moved here verbatim: each one's screen or
 * dialog handles that click itself, or names a member that stands nowhere (FanScheduleViewHolder,
 * onContinueClick, updateTime, SolarUtilizationFragment.dismiss, SsidPickerBottomSheet.onDismiss). This
 * file stays out of the build.
 */
class ClickDispatcher2Library(
    val view: Any,
    val handler: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (handler) {
            2 -> {
                val holder = view as ScheduleSlotAdapter.FanScheduleViewHolder
                // The position is read when the click happens, not when the row was bound, so a
                // moved row reports where it is now. It is -1 (RecyclerView.NO_POSITION) once the
                // row has left the adapter.
                holder.onSwitch?.invoke((holder.bindingAdapterPosition))
            }
            3 -> {
                val fragment = view as TutorialFragment
                fragment.coachMarkManager?.dismiss()
                // The flag is cleared even when coachMarkManager is null, so the fragment stops
                // treating the coach mark as shown either way.
                fragment.coachMarkVisible = false
                fragment.viewModel.dismissCoachmark()
            }
            7 -> {
                val dialog = view as ConnectivityDialog
                dialog.onContinueClick?.invoke(((dialog.binding.cbBluetooth as CheckBox).isChecked))
            }
            10 -> {
                val fragment = view as TimePickerFragment
                // The picked time is reset to an empty AM/PM and -1 for hour and minute before
                // updateTime runs with both of its flags false.
                fragment.selectedAmPm = ""
                fragment.selectedHour = -1
                fragment.selectedMinute = -1
                fragment.updateTime(changeToCustom = false, emit = false)
            }
            14 -> {
                val fragment = view as ImaginaFanGroupFragment
                val placeholder = fragment.getString(R.string.create_group)
                fragment.fanViewModel.fragmentType = placeholder
                // Clearing before reassigning also empties the old list object for anything else
                // that still holds it. The new list holds one item, labelled by the group_name
                // string.
                fragment.fanViewModel.items.clear()
                fragment.fanViewModel.items = mutableListOf(
                    BottomSheetSelectionItem(type = 8, name = fragment.getString(R.string.group_name))
                )
                // The callback is set before show, so the name picked in the sheet reaches
                // FanGroupNameUpdater for this fragment.
                fragment.bottomSheetFragment.onItemSelected = FanGroupNameUpdater(fragment)
                fragment.bottomSheetFragment.show(fragment.parentFragmentManager, null)
            }
            17 -> {
                val sheet = view as SolarUtilizationFragment
                sheet.dismiss()
            }
            19 -> {
                val sheet = view as SsidPickerBottomSheet
                sheet.dismiss()
                // The dismiss callback is invoked with null after the sheet closes, so no value is
                // handed back.
                sheet.onDismiss?.invoke(null)
            }
        }
    }
}
