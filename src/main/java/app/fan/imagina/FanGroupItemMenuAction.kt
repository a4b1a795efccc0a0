/*
 * Handles a choice from a fan group's item menu, branching on the selected entry's id. Id 0 loads
 * the fans of that group, id 1 opens the shared bottom sheet to rename it, and id 2 shows a
 * confirmation dialog before deleting it. The group's id and name come from the captured
 * FanGroupItem, and follow-up work goes to FanGroupRenameAction, FanGroupDeleteAction or
 * FanGroupDismissLambda, each bound to the same fragment. Any other id does nothing.
 */
package app.fan.imagina

import app.dashboard2.GetFanListForGroupCoroutine
import app.devices.FanGroupItem
import app.model.BottomSheetSelectionItem
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment
import com.lorriro.smartv2.R

class FanGroupItemMenuAction(private val item: FanGroupItem, private val fragment: ImaginaFanGroupFragment): (BottomSheetSelectionItem) -> Unit {
    override fun invoke(selectedItem: BottomSheetSelectionItem) {
        fragment.apply {
            when (selectedItem.id) {
                // Fetches the group's fans in the view model's scope; a group without an id is
                // skipped.
                0 -> {
                    item.apply {
                        item.groupId?.let {
                            val viewModel = imaginaViewModel
                            viewModel.viewModelScope.launch { GetFanListForGroupCoroutine(viewModel, it).run() }
                        }
                    }
                }
                1 -> {
                    fanViewModel.apply {
                        filterText = getString(R.string.edit_group_name)

                        (items as? MutableList)?.clear()

                        // The old list is emptied in place only when it really is a MutableList,
                        // and is then replaced by a single row of type 8. That row is titled with
                        // the group-name string and prefilled with the current name.
                        items = mutableListOf(
                            BottomSheetSelectionItem(
                                type = 8,
                                title = getString(R.string.group_name),
                                value = item.groupName
                            )
                        )

                        fanGroupSheetFragment.apply {
                            // The handler is set before show, so the value chosen in the sheet
                            // goes to FanGroupRenameAction for this item.
                            onItemSelected = FanGroupRenameAction(item, fragment)
                            show(fragment.requireFragmentManager(), null)
                        }
                    }
                }
                2 -> {
                    confirmationDialog.apply {
                        configure(
                            title = getString(R.string.delete),
                            message = getString(R.string.delete_confirmation, item.groupName),
                            positiveText = getString(R.string.yes),
                            negativeText = getString(R.string.no),
                            drawableRes = R.drawable.img_question_mark,
                        )
                        // Yes runs FanGroupDeleteAction, which dismisses this dialog itself before
                        // deleting; No is handled by FanGroupDismissLambda.
                        onPositive = FanGroupDeleteAction(item, fragment)
                        onNegative = FanGroupDismissLambda(fragment)
                        show()
                    }
                }
            }
        }
    }
}
