/*
 * Routes a click to one screen's handling, chosen by kind, casting the target to the type that
 * kind expects. The handlings are: cancelling a phone/email change, a settings action, a refresh,
 * dismissing a coach mark, delivering a picked time, opening product details, building and showing
 * the energy-limit unit list, and opening the Wi-Fi SSID picker. Every kind without its own branch
 * (3 to 8, 10, 11, 14 to 16, and above 17) falls to the SSID picker branch, so a target of another
 * type there throws ClassCastException.
 */
package app.click

import app.dashboard.sheets.ProductDetailsBottomSheetFragment
import app.dialog.TimePickerDialogFragment
import app.heater.fragment.OnboardingFragment
import app.model.BottomSheetSelectionItem
import app.settings.SettingsFragment2
import app.stabilizer.BindingTextUpdater
import app.stabilizer.EnergyLimitBottomSheet
import app.wifi.coroutines.SnackbarErrorHandler
import app.wifi.coroutines.SsidTextSetter3
import app.wifi.coroutines.WifiCredentialsFragment
import android.view.View
import android.widget.TimePicker
import click.RefreshableView
import com.lorriro.smart.view.home.profile.EditProfileFragment
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoHeaterDashboardViewModel

/**
 * The branches of [ClickDispatcher] that no caller constructs, moved here verbatim: each one's screen or
 * dialog handles that click itself or stands nowhere (ChangePhoneEmailViewModel, SettingsFragment2,
 * RefreshableView), and several use shrunk library members (i0(), j0(), n0(), q(), A()). This file
 * stays out of the build.
 */
class ClickDispatcherLibrary(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val vm = target as ChangePhoneEmailViewModel
                vm.cancel()
            }
            1 -> {
                val fragment = target as SettingsFragment2
                fragment.onActionClick()
            }
            2 -> {
                val v = target as RefreshableView
                v.refresh()
            }
            9 -> {
                val fragment = target as OnboardingFragment
                val coachMarkManager = fragment.coachMarkManager
                // A missing coach mark manager is skipped, but the fragment is still marked hidden
                // and the view model is still told.
                if (coachMarkManager != null) {
                    coachMarkManager.dismiss()
                }
                fragment.coachMarkVisible = false
                val vm = (fragment.viewModelLazy2.value as DemoHeaterDashboardViewModel)
                vm.dismissCoachmark()
            }
            12 -> {
                val dialog = target as TimePickerDialogFragment
                // The picker's current hour and minute are formatted by the dialog itself. The
                // callback is optional; the j0 call below runs either way.
                val time = dialog.formatTime(
                    (dialog.binding.timePicker as TimePicker).hour,
                    (dialog.binding.timePicker as TimePicker).minute
                )
                val callback = dialog.onTimeSelected
                if (callback != null) {
                    callback(time)
                }
                dialog.j0(false, false)
            }
            13 -> {
                val fragment = target as ProductDetailsBottomSheetFragment
                fragment.i0()
            }
            17 -> {
                val sheet = target as EnergyLimitBottomSheet
                val viewModel = sheet.viewModel
                // sheet.viewModel is read twice as viewModel and items; both names refer to the
                // same object, which receives the filter text and the list.
                viewModel.filterText = sheet.getString(R.string.select_units)
                val items = sheet.viewModel
                val list = ArrayList<BottomSheetSelectionItem>()
                for (unit in sheet.unitOptions) {
                    val desc = sheet.formatUnit(unit)
                    // Each unit's id is its value times ten, truncated: "1.5" gives 15 and "2.25"
                    // gives 22.
                    val type = (unit.toFloat() * 10).toInt()
                    val limit = sheet.unitLimit
                    // An item is checked only when its id equals the sheet's current unitLimit;
                    // with a null limit, no item is checked.
                    val checked = limit != null && type == limit
                    list.add(
                        BottomSheetSelectionItem(
                            type = type,
                            desc = desc,
                            checked = checked
                        )
                    )
                }
                items.items = list
                val store = sheet.bottomSheetFragment
                // The selection listener is attached before the sheet is shown, so the first pick
                // already updates the binding.
                store.onItemSelectedListener = BindingTextUpdater(sheet)
                sheet.bottomSheetFragment.n0(sheet.q(), null)
            }
            else -> {
                val fragment = target as WifiCredentialsFragment
                val picker = fragment.ssidPickerBottomSheetFragment
                // Everything below runs only when the picker's A() returns false.
                if (!picker.A()) {
                    fragment.ssidPickerBottomSheetFragment
                    // The network list is refreshed and both callbacks are set before n0 is
                    // called, so results and errors reach this fragment.
                    fragment.wifiViewModel.refreshNetworks()
                    fragment.ssidPickerBottomSheetFragment.onSsidSelected = SsidTextSetter3(fragment)
                    fragment.ssidPickerBottomSheetFragment.onError = SnackbarErrorHandler(fragment)
                    fragment.ssidPickerBottomSheetFragment.n0(fragment.q(), null)
                }
            }
        }
    }
}
