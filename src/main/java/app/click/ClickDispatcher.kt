/*
 * Routes one View click to a handler chosen by the integer kind fixed at construction, casting
 * target to the type that branch expects, so a mismatched kind and target pair throws
 * ClassCastException only when clicked. Adapter view-holder branches read a nullable callback from
 * the holder and invoke it, doing nothing when no callback is set. Fragment and dialog branches
 * read state from the target and call its own methods, view model or dialogs. A kind with no
 * matching branch falls through the when and the click is ignored.
 */
package app.click

import app.dashboard.sheets.InfoBottomSheetFragment
import androidx.lifecycle.viewModelScope
import app.dialog.ConnectivityDialog
import app.dialog.ImageSourceDialog
import app.logging.Logger2
import app.myproducts.MyProductsListFragment
import app.stabilizer.EditTextSetter
import app.stabilizer.StabilizerResetRemoteFragment
import app.state2.ProcessStep
import app.ui.adapter.HeaterScheduleAdapter
import app.ui.adapter.HeaterScheduleAdapter2
import app.ui.adapter.ScheduleSlotAdapter
import app.ui.adapter.ScheduleSlotAdapter2
import app.ui.adapter.ScheduledSlotAdapter
import app.ui.adapter.SmartSwitchAdapter
import app.info.InfoItemAdder
import app.model.Info
import app.verano.ui.VeranoSchedulerTabFragment
import app.viewmodel.AcRemoteConfigurationViewModel
import app.viewmodel.resetKey
import app.viewmodel.resetAllKeys
import app.wifi.coroutines.WifiCredentialsFragment
import android.view.View
import android.widget.RadioButton
import com.lorriro.smart.view.home.profile.EditProfileFragment
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Click listener shared by several screens; [kind] selects which handler runs on [target].
 */
class ClickDispatcher(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    /**
     * Every branch runs synchronously on the click except the single-key reset, which also
     * launches a coroutine.
     */
    override fun onClick(view: View) {
        when (kind) {
            3 -> {
                val viewHolder = target as ScheduleSlotAdapter2.SlotViewHolder
                val onDelete = viewHolder.onDeleteClick
                if (onDelete != null) {
                    // The position is read at click time, not at bind time, so it reflects the
                    // holder's place after any adapter changes since binding.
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
                    // The second argument is the clicked view's selection state at the moment of
                    // the click, not the holder's position.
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
            10 -> {
                val dialog = target as ConnectivityDialog
                val callback = dialog.onWifiSelected
                if (callback != null) {
                    // The callback receives the current checked state of the dialog's checkbox, so
                    // the user's choice is read only when the button is clicked.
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
            14 -> {
                val fragment = target as VeranoSchedulerTabFragment
                // Headings are paired by index with the descriptions below, so both lists must
                // stay in the same order.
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
                // Clearing first keeps repeated clicks from appending duplicate entries to the
                // shared list.
                list.clear()
                // Pairs each heading with its description
                val iteratorA = paramArray1.iterator()
                val iteratorB = paramArray2.iterator()
                // Capacity is the shorter list's size; with two headings and two descriptions this
                // is 2.
                val zipped = ArrayList<Info>(
                    minOf(paramArray1.size, paramArray2.size)
                )
                // Stops when either iterator runs out, so an extra heading or description is
                // silently dropped; here both lists have two entries, giving two Info items.
                while (iteratorA.hasNext() && iteratorB.hasNext()) {
                    val a = iteratorA.next()
                    val b = iteratorB.next()
                    InfoItemAdder.addItem(a, b, zipped)
                }
                // The bottom sheet is created once and cached in dialogHolder, then reused on
                // later clicks.
                list.addAll(zipped)
                (fragment.dialogHolder ?: InfoBottomSheetFragment().also { fragment.dialogHolder = it }).show(fragment.parentFragmentManager, null)
            }
            15 -> {
                val fragment = target as MyProductsListFragment
                fragment.onAddProductRequested()
            }
            16 -> {
                val fragment = target as EditProfileFragment
                // When the country differs from the saved one, the user only sees a snackbar and
                // navigation is skipped.
                if (!fragment.isCountryUnchanged()) {
                    val title = fragment.getString(R.string.update_country_first)
                    val message = fragment.getString(R.string.update_country_first_desc)
                    fragment.showSnackbar(title, message, false)
                } else {
                    val user = fragment.user
                    // The flag passed on is the inverse of viewModel.isIndia().
                    val isPhone = !fragment.viewModel.isIndia()
                    // The validation state comes from the alternate mobile value and its verified
                    // flag, and is handed to the navigation call below.
                    val reason = EditProfileFragment.getValidationState(
                        user.alternateMobile,
                        user.alternateMobileVerified,
                        isPhone
                    )
                    fragment.navigateToChangePhoneEmail(2, reason)
                }
            }
            18 -> {
                val fragment = target as HolidayModeBottomSheetFragment
                val binding = fragment.binding
                // The picked date is written into the start-date field through the EditTextSetter
                // wrapper.
                fragment.vgDatePickerDialog.showPicker(
                    EditTextSetter(binding.etStartDate),
                    false,
                    true,
                    true
                )
            }
            19 -> {
                val fragment = target as StabilizerResetRemoteFragment
                // A checked radio button resets only the selected key; otherwise every key is
                // reset.
                if ((fragment.binding.picker as RadioButton).isChecked) {
                    fragment.progressDialog.updateTitle("")
                    val viewModel = fragment.statusViewModel
                    val keyId = fragment.selectedButtonId
                    // A keyId of -1 means no key is selected, so the process step is set to Paused
                    // and no command is sent.
                    if (keyId == -1) {
                        viewModel.updateProcessStep(ProcessStep.Paused)
                    } else {
                        // The reset command is built from the selected key id, logged, then sent
                        // before the view model's key state is reset.
                        val command = AcRemoteConfigurationViewModel.buildVg173Code(keyId, 2)
                        Logger2.log("AC_Remote", "Set key Reset command : $command, Key id : $keyId")
                        viewModel.sendRawCommand(command)
                        // resetKey runs in viewModelScope, so it is cancelled together with the
                        // view model rather than with the fragment.
                        viewModel.viewModelScope.launch { viewModel.resetKey() }
                    }
                } else {
                    fragment.progressDialog.updateTitle("")
                    val viewModel = fragment.statusViewModel
                    Logger2.log("AC_Remote", "Key Reset all command : VG173:delete")
                    viewModel.sendRawCommand("VG173:delete")
                    // Unlike the single-key path, resetAllKeys is called directly after the raw
                    // delete command is sent.
                    viewModel.resetAllKeys()
                }
            }
        }
    }
}
