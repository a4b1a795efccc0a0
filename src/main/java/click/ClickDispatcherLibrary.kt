/*
 * Handles one click by picking an action from an integer type code and casting the target to the
 * class that code expects. Each branch acts on that target: clearing a search field, passing a row
 * position to an adapter callback, finishing a dashboard, running a dialog's or sheet's callback
 * and closing it, navigating, or starting a Wi-Fi scan behind an SSID picker sheet. The target and
 * the type must agree, or the cast throws ClassCastException when the click arrives.
 */
package click

import app.base.navigateWithSlide
import com.lorriro.smart.view.home.HomeActivity
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import app.base.BaseDashboardStatusFragment
import app.base.BaseDashboardStatusFragment.CloseSpotlightAction
import app.base.DashboardBaseActivity
import app.dashboard2.PairedDeviceStatusCoroutine
import app.dialog.LoopTimerPickerFragment
import app.dialog.RatingDialog
import app.fan.bldc.BldcFanSleepModeSheet
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.HeaterScheduleAdapter
import app.ui.adapter.PlugScheduleAdapter
import app.ui.adapters.DelayedInputViewHolder
import app.wifi.coroutines.SsidTextSetter
import app.wifi.coroutines.WiFiSnackbarMessageHandler
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment
import com.lorriro.smart.view.wifi.WiFiSettingsFragment
import com.lorriro.smartv2.R
import kotlin.jvm.internal.y_2

/**
 * The branches of [ClickDispatcher] that no caller constructs, moved here verbatim: each one's screen or
 * dialog handles that click itself (SearchableFragment stands nowhere), and several use shrunk library
 * members (y_2, o9, r(), i0(), j0()). This file stays out of the build.
 */
class ClickDispatcherLibrary(@JvmField val target: Any, @JvmField val type: Int) : View.OnClickListener {
    /**
     * The clicked view is ignored; target and type, fixed at construction, decide everything.
     */
    override fun onClick(v: View?) {
        // Codes 3 to 6, 9, 12, 13, 17, 19 to 22, negatives and anything above 23 all reach the
        // else branch.
        when (type) {
            0 -> {
                val fragment = target as SearchableFragment
                // With no search field the click does nothing; otherwise the field is cleared
                // before onSearchCleared runs.
                fragment.searchField?.let {
                    it.text?.clear()
                    fragment.onSearchCleared()
                }
            }
            1 -> {
                val holder = target as HeaterScheduleAdapter.ScheduleViewHolder
                // A null onDeleteClick makes this click a no-op.
                holder.onDeleteClick?.invoke(holder.currentPosition())
            }
            2 -> {
                val holder = target as PlugScheduleAdapter.PlugScheduleViewHolder
                holder.onItemClick?.invoke(holder.currentPosition())
            }
            7 -> {
                val activity = target as DashboardBaseActivity
                // The dashboard is disconnected and closed only when r() returns false; otherwise
                // this branch does nothing more.
                if (! activity.getNavController().r()) {
                    activity.dashboardViewModel.disconnect()
                    activity.finish()
                }
            }
            8 -> {
                val fragment = target as BaseDashboardStatusFragment
                // The coach mark is hidden before CloseSpotlightAction is handed on with the
                // fragment.
                fragment.hideCoachMark()
                y_2.e0(o9.b.q(fragment), null, 0, CloseSpotlightAction(fragment, null), 3)
            }
            10 -> {
                val dialog = target as RatingDialog
                // The dialog is dismissed first, so onPositiveClick runs after it is gone.
                dialog.dismiss()
                dialog.onPositiveClick?.invoke()
            }
            11 -> {
                val dialog = target as LoopTimerPickerFragment
                // Picker values are indexes into hours and minutes, not the times themselves: a
                // picker value of 2 selects hours[2].
                val selectedHour =
                    dialog.hours[(dialog.binding.picker as NumberPicker).value]
                val selectedMinute =
                    dialog.minutes[(dialog.binding.valueView as NumberPicker).value]
                // The chosen time is delivered before j0(false, false) runs.
                dialog.onTimeSelected?.invoke(selectedHour, selectedMinute)
                dialog.j0(false, false)
            }
            14 -> {
                val bottomSheet = target as BldcFanSleepModeSheet
                // The callback runs before i0().
                bottomSheet.onDismissCallback?.invoke()
                bottomSheet.i0()
            }
            15 -> {
                val frag = target as ImaginaFanGroupFragment
                val viewModel = frag.getImaginaViewModel()
                // The result is cast to Boolean, so any other result type throws here.
                val hasDevices = y_2.s0(PairedDeviceStatusCoroutine(viewModel, null)) as Boolean
                if (hasDevices) {
                    frag.navigateToFanDashboard(0, frag.s(R.string.all_fans))
                } else {
                    frag.showToast(frag.s(R.string.no_fans_available))
                }
            }
            16 -> {
                val activity = target as HomeActivity
                activity.navigateWithSlide(activity.getNavController(), R.id.action_navigation_profile_to_editProfileFragment)
            }
            18 -> {
                val bottomSheet = target as SelectionBottomSheet
                // The flag is already true by the time i0() runs.
                bottomSheet.selectionConfirmed = true
                bottomSheet.i0()
            }
            23 -> {
                val frag = target as WiFiSettingsFragment
                val sheet = frag.ssidPickerBottomSheetFragment
                // The scan starts before the sheet gets its callbacks, and both callbacks are set
                // before n0 is called.
                frag.wifiScanner.startScan()
                sheet.onSsidSelected = SsidTextSetter(frag)
                sheet.onError = WiFiSnackbarMessageHandler(frag)
                sheet.n0(frag.q(), null)
            }
            else -> {
                // Every unlisted type lands here: the footer field is emptied and given focus.
                val holder = target as DelayedInputViewHolder
                holder.binding.apply {
                    (footerView as EditText).text.clear()
                    (footerView as EditText).requestFocus()
                }
            }
        }
    }
}
