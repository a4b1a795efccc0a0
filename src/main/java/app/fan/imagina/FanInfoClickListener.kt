/*
 * Turns a choice in a fan's bottom-sheet menu into an action: id 0 reuses the fragment's pairing
 * view model and name sheet to edit the fan's name, id 1 opens a confirmation dialog to unpair,
 * and any other id does nothing. The fan and fragment are fixed when the listener is built, so
 * every later name comparison uses this same FanItem.
 */
package app.fan.imagina

import androidx.lifecycle.viewModelScope
import app.dashboard2.EditFanNameCoroutine
import app.devices.FanItem
import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class FanInfoClickListener(
    private val fanInfo: FanItem,
    private val fragment: ImaginaFanListFragment,
) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(selectedItem: BottomSheetSelectionItem) {
        when (selectedItem.id) {
            0 -> {
                fragment.run {
                    pairingViewModel.run {
                        filterText = getString(R.string.edit_fan_name_title)
                        (items as? MutableList)?.clear()
                        items =
                            arrayListOf(
                                BottomSheetSelectionItem(
                                    id = 3,
                                    type = 8,
                                    title = getString(R.string.fan_name),
                                    value = fanInfo.fanName,
                                ),
                            )
                    }
                    with(editFanNameBottomSheetFragment) {
                        // Starts the rename only when the returned value differs from the stored
                        // name; the value is cast to String, so a non-String value throws.
                        onItemSelected = {
                            val originalName = fanInfo.fanName
                            if (originalName != it.value) {
                                fragment.viewModel.run {
                                    viewModelScope.launch { EditFanNameCoroutine(this@run, it.value as String).run() }
                                }
                            }
                        }
                        // The sheet is hosted by the fragment's child fragment manager with no
                        // tag.
                        show(fragment.childFragmentManager, null)
                    }
                }
            }

            1 -> {
                fragment.run {
                    val fanName = fanInfo.fanName

                    confirmationDialog.apply {
                        configure(
                            title = getString(R.string.unpair),
                            message = getString(R.string.unpair_confirmation, fanName),
                            positiveText = getString(R.string.yes),
                            negativeText = getString(R.string.no),
                            drawableRes = R.drawable.img_question_mark,
                        )
                        // Confirming runs ReloadAction for the fragment, while declining only
                        // dismisses the dialog.
                        onPositive =
                            {
                                ReloadAction(fragment)()
                                true
                            }
                        onNegative =
                            {
                                dismiss()
                                true
                            }
                        show()
                    }
                }
            }
        }
    }
}
