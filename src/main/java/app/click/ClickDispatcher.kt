package app.click

import ah.m_2
import androidx.lifecycle.viewModelScope
import app.dashboard.sheets.ProductDetailsBottomSheetFragment
import app.dialog.ConnectivityDialog
import app.dialog.ImageSourceDialog
import app.dialog.TimePickerDialogFragment
import app.heater.fragment.OnboardingFragment
import app.logging.Logger2
import app.model.BottomSheetSelectionItem
import app.myproducts.MyProductsFragment
import app.settings.SettingsFragment2
import app.stabilizer.BindingTextUpdater
import app.stabilizer.EditTextSetter
import app.stabilizer.EnergyLimitBottomSheet
import app.stabilizer.StabilizerResetRemoteFragment
import app.state2.ProcessStep
import app.ui.adapter.HeaterScheduleAdapter
import app.ui.adapter.HeaterScheduleAdapter2
import app.ui.adapter.ScheduleSlotAdapter
import app.ui.adapter.ScheduleSlotAdapter2
import app.ui.adapter.ScheduledSlotAdapter
import app.ui.adapter.SmartSwitchAdapter
import app.info.InfoItemAdder
import app.verano.ui.VeranoSchedulerTabFragment
import app.viewmodel.AcRemoteConfigurationViewModel
import app.viewmodel.KeyResetJob
import app.viewmodel.ResetAllKeysJob
import app.wifi.coroutines.SnackbarErrorHandler
import app.wifi.coroutines.SsidTextSetter3
import app.wifi.coroutines.WifiCredentialsFragment
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TimePicker
import click.RefreshableView
import com.lorriro.smart.view.home.profile.EditProfileFragment
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoHeaterDashboardViewModel
import kotlinx.coroutines.launch

/**
 * Click listener shared by several screens; [kind] selects which handler runs on [target].
 */
class ClickDispatcher(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    /**
     * Values 0 to 19 pick a handler, and any other kind falls through to the
     * WifiCredentialsFragment branch. If target does not match the type cast for its kind, a
     * ClassCastException is thrown.
     */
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
            3 -> {
                val viewHolder = target as ScheduleSlotAdapter2.SlotViewHolder
                val onDelete = viewHolder.onDeleteClick
                // Each adapter callback is nullable, and the click is ignored while it is unset.
                if (onDelete != null) {
                    onDelete(viewHolder.bindingAdapterPosition)
                }
            }
            4 -> {
                val viewHolder = target as HeaterScheduleAdapter.ScheduleViewHolder
                val onToggle = viewHolder.onToggleClick
                if (onToggle != null) {
                    val result = onToggle(viewHolder.bindingAdapterPosition)
                }
            }
            5 -> {
                val viewHolder = target as ScheduleSlotAdapter.ScheduleSlotViewHolder
                val onDelete = viewHolder.onDelete
                if (onDelete != null) {
                    onDelete(viewHolder.bindingAdapterPosition)
                }
            }
            6 -> {
                val viewHolder = target as SmartSwitchAdapter.TimerViewHolder
                val onToggle = viewHolder.onToggle
                if (onToggle != null) {
                    // Passes the fixed value 4 along with the clicked view's current selected
                    // state.
                    onToggle(4, view.isSelected)
                }
            }
            7 -> {
                val viewHolder = target as ScheduledSlotAdapter.ScheduledSlotViewHolder
                val onEdit = viewHolder.onEditClick
                if (onEdit != null) {
                    onEdit(viewHolder.bindingAdapterPosition)
                }
            }
            8 -> {
                val viewHolder = target as HeaterScheduleAdapter2.ScheduleViewHolder
                val onEdit = viewHolder.onEditClick
                if (onEdit != null) {
                    onEdit(viewHolder.bindingAdapterPosition)
                }
            }
            9 -> {
                val fragment = target as OnboardingFragment
                val coachMarkManager = fragment.coachMarkManager
                if (coachMarkManager != null) {
                    coachMarkManager.stop()
                }
                // The flag is cleared even when there is no coach mark manager.
                fragment.coachMarkVisible = false
                val vm = (fragment.viewModelLazy2.value as DemoHeaterDashboardViewModel)
                vm.dismissCoachmark()
            }
            10 -> {
                val dialog = target as ConnectivityDialog
                val callback = dialog.onWifiSelected
                if (callback != null) {
                    // The checkbox state is read at the time of the click, not when the dialog is
                    // built.
                    callback(dialog.binding.box.isChecked)
                }
            }
            11 -> {
                val dialog = target as ImageSourceDialog
                val callback = dialog.onGallerySelected
                if (callback != null) {
                    callback()
                }
            }
            12 -> {
                val dialog = target as TimePickerDialogFragment
                // TimePicker.hour is always 0 to 23, whatever the display mode. For example, 2:05
                // PM gives hour 14 and minute 5.
                val time = dialog.formatTime(
                    (dialog.binding.timePicker as TimePicker).hour,
                    (dialog.binding.timePicker as TimePicker).minute
                )
                val callback = dialog.onTimeSelected
                if (callback != null) {
                    callback(time)
                }
                // j0 runs whether or not a callback is set, and always after the callback has been
                // given the time.
                dialog.j0(false, false)
            }
            13 -> {
                val fragment = target as ProductDetailsBottomSheetFragment
                fragment.i0()
            }
            14 -> {
                val fragment = target as VeranoSchedulerTabFragment
                val paramArray1 = listOf(
                    fragment.getString(R.string.what_it_does),
                    fragment.getString(R.string.when_to_use)
                )
                val paramArray2 = ArrayList<String>()
                val title = fragment.getString(R.string.scheduler)
                paramArray2.add(fragment.getString(R.string.info_verano_scheduler))
                paramArray2.add(fragment.getString(R.string.info_heater_scheduler_use))
                val viewModel = fragment.scheduleViewModel
                viewModel.searchText = title
                val list = viewModel.productList
                // Old entries are cleared first, so repeated clicks do not append duplicates.
                list.clear()
                // Pairs each heading with its description
                val iteratorA = paramArray1.iterator()
                val iteratorB = paramArray2.iterator()
                // The capacity is the smaller of the two q0 results, matching the loop below,
                // which stops at the shorter list. Both lists hold two strings here, so two items
                // are added.
                val zipped = ArrayList<Any?>(
                    minOf(m_2.q0(paramArray1, 10), m_2.q0(paramArray2, 10))
                )
                while (iteratorA.hasNext() && iteratorB.hasNext()) {
                    val a = iteratorA.next()
                    val b = iteratorB.next()
                    InfoItemAdder.addItem(a, b, zipped)
                }
                list.addAll(zipped)
                fragment.infoBottomSheetFragment.n0(fragment.q(), null)
            }
            15 -> {
                val fragment = target as MyProductsFragment
                fragment.onAddProductRequested()
            }
            16 -> {
                val fragment = target as EditProfileFragment
                // Navigation happens only when the country is unchanged. Otherwise a snackbar is
                // shown and nothing else runs.
                if (!fragment.isCountryUnchanged()) {
                    val title = fragment.getString(R.string.update_country_first)
                    val message = fragment.getString(R.string.update_country_first_desc)
                    fragment.showSnackbar(title, message, false)
                } else {
                    val user = fragment.user
                    // Accounts that are not email accounts are treated as phone accounts.
                    val isPhone = !fragment.viewModel.isEmailAccount()
                    val reason = EditProfileFragment.getValidationState(
                        user.alternateMobile,
                        user.alternateMobileVerified,
                        isPhone
                    )
                    fragment.navigateToChangePhoneEmail(2, reason)
                }
            }
            17 -> {
                val sheet = target as EnergyLimitBottomSheet
                val viewModel = sheet.viewModel
                viewModel.filterText = sheet.getString(R.string.select_units)
                // This is the same view model as above, so filterText and items end up on one
                // object.
                val items = sheet.viewModel
                val list = ArrayList<BottomSheetSelectionItem>()
                for (unit in sheet.unitOptions) {
                    val desc = sheet.formatUnit(unit)
                    // The option's value times ten, truncated to an Int. For example, 2.5 gives
                    // 25. This is what gets compared with unitLimit.
                    val type = (unit.toFloat() * 10).toInt()
                    val limit = sheet.unitLimit
                    // When unitLimit is null, no option starts checked.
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
                // The selection listener is attached before n0, so it is already in place when n0
                // runs.
                store.onItemSelectedListener = BindingTextUpdater(sheet)
                sheet.bottomSheetFragment.n0(sheet.q(), null)
            }
            18 -> {
                val fragment = target as HolidayModeBottomSheetFragment
                val binding = fragment.binding
                fragment.vgDatePickerDialog.showPicker(
                    EditTextSetter(binding.etStartDate),
                    false,
                    true,
                    true
                )
            }
            19 -> {
                val fragment = target as StabilizerResetRemoteFragment
                // When the radio button is checked, only the selected key is reset. Otherwise the
                // fixed reset-all command is sent, and no key id is needed.
                if ((fragment.binding.picker as RadioButton).isChecked) {
                    fragment.progressDialog.updateTitle("")
                    val viewModel = fragment.statusViewModel
                    val keyId = viewModel.keyId
                    // A keyId of -1 posts KeyNotSelected, and no command is sent.
                    if (keyId == -1) {
                        viewModel.postStep(ProcessStep.KeyNotSelected)
                    } else {
                        val command = AcRemoteConfigurationViewModel.buildKeyCommand(keyId, 2)
                        Logger2.log("AC_Remote", "Set key Reset command : $command, Key id : $keyId")
                        viewModel.sendCommand(command)
                        // The follow-up job runs in viewModelScope, so it is tied to the view
                        // model's lifetime rather than the fragment's.
                        viewModel.viewModelScope.launch(block = KeyResetJob(viewModel, null))
                    }
                } else {
                    fragment.progressDialog.updateTitle("")
                    val viewModel = fragment.statusViewModel
                    Logger2.log("AC_Remote", "Key Reset all command : VG173:delete")
                    viewModel.sendCommand("VG173:delete")
                    viewModel.viewModelScope.launch(block = ResetAllKeysJob(viewModel, null))
                }
            }
            else -> {
                val fragment = target as WifiCredentialsFragment
                val picker = fragment.ssidPickerBottomSheetFragment
                // The network refresh, the new callbacks and the n0 call happen only when A()
                // returns false. Otherwise the click does nothing.
                if (!picker.A()) {
                    fragment.ssidPickerBottomSheetFragment
                    fragment.wifiViewModel.refreshNetworks()
                    // The callbacks are reassigned on every opening, so they always refer to this
                    // fragment.
                    fragment.ssidPickerBottomSheetFragment.onSsidSelected = SsidTextSetter3(fragment)
                    fragment.ssidPickerBottomSheetFragment.onError = SnackbarErrorHandler(fragment)
                    fragment.ssidPickerBottomSheetFragment.n0(fragment.q(), null)
                }
            }
        }
    }
}
